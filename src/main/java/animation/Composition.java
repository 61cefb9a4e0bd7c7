package animation;

/**
 * The frame range of a composition. Keyframes turn their frame numbers into a 0..1 progress
 * against it.
 */
public class Composition {

    private final float startFrame;
    private final float endFrame;

    public Composition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
