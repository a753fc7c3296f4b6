/*
 * Single-method callback taking a previous index and a current index.
 */
package ralrivia.mail139.common.touch;

public interface AdLoopListener {
    void onAdLoop(int preIndex, int curIndex);
}
