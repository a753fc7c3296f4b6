/*
 * A probe payload that counts as received only when a reply echoes back both the id and the send
 * timestamp it carried; once success is set, later replies are ignored.
 */
package com.huawei.gameqos.measure;

import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.logging.Logger2;

import java.nio.ByteBuffer;

public class ProbePacket extends PacketPayload {

    public ProbePacket(int sendId) {
        super(sendId);
    }

    @Override
    public void onReceive(ByteBuffer byteBuffer) {
        if (success) {
            return;
        }
        success = false;
        if (byteBuffer != null) {
            // Reads the reply from its current position as a 4-byte id, then an 8-byte timestamp;
            // a null buffer, as passed on timeout or write failure, leaves success false.
            receivedId = byteBuffer.getInt();
            receivedStart = byteBuffer.getLong();
            if (sendId != receivedId || sendStart != receivedStart) {
                Logger2.debug("game-qos", "send id != received id " + sendId + ":"  + receivedId + " time: " + sendStart + ":"  + receivedStart);
                return;
            }
            success = true;
        }
    }
}
