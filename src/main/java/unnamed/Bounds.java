/*
 * Holds a rectangle's four edges, each set and read on its own; width and height are derived as
 * right - left and bottom - top, so they go negative if edges cross.
 */
package unnamed;

/**
 * A rectangle on the screen.
 */
public class Bounds {
	protected int top;
	protected int bottom;
	protected int left;
	protected int right;

	public final void setTop(int top) {
		this.top = top;
	}

	public final int getTop() {
		return top;
	}

	public final void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public final int getBottom() {
		return bottom;
	}

	public final void setLeft(int left) {
		this.left = left;
	}

	public final int getLeft() {
		return left;
	}

	public final void setRight(int right) {
		this.right = right;
	}

	public final int getWidth() {
		return right - left;
	}

	public final int getHeight() {
		return bottom - top;
	}
}
