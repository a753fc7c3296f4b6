package cn.cj.pe.activity;

import android.content.Context;

/**
 * Opens a saved draft for editing; the draft is written in MessageCompose.
 */
public class MessageDraftCompose {

    public static void actionEditDraft(Context context, MessageReference messageReference) {
        MessageCompose.actionEditDraft(context, messageReference);
    }
}
