/*
 * An immutable pair of float width and height; the no-argument constructor gives 1x1, and toString
 * prints, for example, 2.0x3.0.
 */
package animation.model;

public final class Dimension {
  private final float width;
  private final float height;

  public Dimension(){
    this(1f,1f);
  }

  public Dimension(float width, float height) {
    this.width = width;
    this.height =height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  public String toString() {
    return width +"x"+ height;
  }
}
