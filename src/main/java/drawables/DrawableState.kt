/*
 * Two states; in ENABLED, StateDrawable's animator only redraws and no longer moves the layer.
 */
package drawables

enum class DrawableState {
    ENABLED,
    DISABLED
}
