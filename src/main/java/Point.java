/** An immutable point, or vector, of the 10x10 field; every operation returns a new Point. */
public class Point {
	/**
	 * Both coordinates are in field units, so a point of the 10x10 field has x and y from 0 to 10.
	 */
	double x;
	double y;

	public Point(double x, double y) {
		this.x=x;
		this.y=y;
	}

	Point add(Point p) {
		return new Point(x+p.x, y+p.y);
	}

	Point subtract(Point p) {
		return new Point(x-p.x, y-p.y);
	}

	double abs() {
		return Math.sqrt(x*x+y*y);
	}

	/** The z component of the cross product: positive when p lies counter-clockwise of this. */
	double crossProd(Point p) {
		return x*p.y-y*p.x;
	}

	/** This point turned about centre by theta radians. */
	Point rotate(Point centre, double theta) {
		Point d=subtract(centre);
		double c=Math.cos(theta), s=Math.sin(theta);
		// This turns the offset from centre by the rotation matrix; for example, (2,1) about (1,1)
		// by pi/2 gives about (1,2).
		return centre.add(new Point(d.x*c-d.y*s, d.x*s+d.y*c));
	}

	/** This point moved away from centre by factor f (towards it when f < 1). */
	Point scale(Point centre, double f) {
		Point d=subtract(centre);
		// For example, (3,1) scaled about (1,1) by 2 gives (5,1).
		return centre.add(new Point(d.x*f, d.y*f));
	}

	public String toString() {
		return "("+x+","+y+")";
	}
}
