/*
 * Callback receiving a rotation amount together with a vx, vy pair.
 */
package ralrivia.photoviewlibrary;

interface OnRotateListener {
    void onRotate(float rotate, float vx, float vy);
}
