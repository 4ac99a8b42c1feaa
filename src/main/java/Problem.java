/*
 * Builds a random simple polygon inside the 10 by 10 square from a seed, then answers
 * point-in-polygon queries against it within a budget of M measurements. generate and
 * displayTestCase call init, which seeds the generator, draws M and N when they are zero, and
 * calls fractal to fill v. area, perimeter and isInside then read v, relying on its closing copy
 * v[N]==v[0]. isInside counts its calls in ncalls, which generate resets before each run.
 */
import java.security.SecureRandom;
import java.text.NumberFormat;

public class Problem {
	int N;
	/**
	 * Polygon vertices; fractal sizes it to N+1 and stores v[0] again at v[N], so edge i runs from
	 * v[i] to v[i+1].
	 */
	Point v[];
	int ncalls;
	int M;
	SecureRandom r;
	Errors err;

	public boolean isInside(double x, double y) {
		// Throws once M measurements have been answered; a rejected call does not raise the count.
		if (ncalls==M)
			throw new RuntimeException("Number of measurements exceeded M.");
		++ncalls;

		// Sums the signed angle each edge subtends at p, folded into -π..π. The total is near ±2π
		// for a point inside and near 0 outside, so the ±π threshold separates the two.
		double angleSum=0;
		Point p = new Point(x,y);
		for (int i=0;i<N;++i) {
			double a = Math.atan2(v[i+1].y-p.y, v[i+1].x-p.x)-
					   Math.atan2(v[i].y-p.y, v[i].x-p.x);
			if (a > Math.PI)
				a -= 2*Math.PI;
			if (a < -Math.PI)
				a += 2*Math.PI;
			
			angleSum += a;
		}
		if (angleSum > -Math.PI && angleSum < Math.PI) {
			return false;
		} else
			return true;
	}

	double area() {
		double area=0;
		// Trapezoid (shoelace) sum; Math.abs makes vertex order irrelevant. For (0,0),(1,0),(0,1)
		// the terms are 0, (1+0)(0-1)/2 = -0.5 and 0, giving 0.5.
		for (int i=0;i<N;++i) 
			area += (v[i+1].y + v[i].y)*(v[i+1].x - v[i].x)/2;
		
		return Math.abs(area);
	}

	double perimeter() {
		double perimeter=0;
		for (int i=0; i<N;++i)
			perimeter += v[i+1].subtract(v[i]).abs();
		
		return perimeter;
	}

	double init(String seed) {
		try {
			r = SecureRandom.getInstance("SHA1PRNG");
			r.setSeed(this.seed = Long.parseLong(seed));

			// The draw is consumed even when M or N is preset, so a given seed yields the same
			// polygon either way. M falls in 100..300 and N in 5..20.
			if (M==0)
				M=100+r.nextInt(201);
			else
				r.nextInt(201);
			if (N==0)
				N=5+r.nextInt(16);
			else
				r.nextInt(16);
			if (N<3)
				N=3;
			if (N>20)
				N=20;

			fractal();

			return area();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	void centre() {
		double xmin=10,ymin=10,xmax=0,ymax=0;
		for (int i=0;i<N;++i) {
			if (v[i].x > xmax)
				xmax = v[i].x;
			if (v[i].x < xmin)
				xmin = v[i].x;
			if (v[i].y > ymax)
				ymax = v[i].y;
			if (v[i].y < ymin)
				ymin = v[i].y;
		}
		// Subtracting this shift centres the bounding box; x from 1 to 5 gives a shift of -2,
		// which moves it to 3..7.
		Point shift = new Point(-(10-xmax-xmin)/2, -(10-ymax-ymin)/2);
		for (int i=0;i<=N;++i)
			v[i] = v[i].subtract(shift);
	}

	void shift() {			
		//check that it can be shifted
		double xmin=10,ymin=10,xmax=0,ymax=0;
		for (int i=0;i<N;++i) {
			if (v[i].x > xmax)
				xmax = v[i].x;
			if (v[i].x < xmin)
				xmin = v[i].x;
			if (v[i].y > ymax)
				ymax = v[i].y;
			if (v[i].y < ymin)
				ymin = v[i].y;
		}
		// The new xmin is u*(10-width) for u in [0,1), so a box that started within 0..10 stays
		// within it.
		double dx = r.nextDouble()*(10-xmax+xmin)-xmin;
		double dy = r.nextDouble()*(10-ymax+ymin)-ymin;
		for (int i=0;i<=N;++i)
			v[i] = v[i].add(new Point(dx,dy));
		
		Main.addFatalError("shifted "+dx+","+dy+"\n");
	}

	void rotate() {
		//rotate
		Point centre = new Point(5,5);
		double theta;
		Point newv[];
		int tries=0;
		boolean ok;

		// Redraws the angle until every rotated vertex lies in the 0..10 square.
		do {
			++tries;
			theta=r.nextDouble()*2*Math.PI;

			newv = new Point[N+1];
			ok=true;
			for (int i=0;i<N;++i) {
				newv[i] = v[i].rotate(centre, theta);
				if (newv[i].x < 0 || newv[i].x > 10 || newv[i].y < 0 || newv[i].y > 10) {
					ok = false;
					break;
				}
			}						
		} while (!ok);

		newv[N]=newv[0];
		System.arraycopy(newv, 0, v, 0, N+1);
		Main.addFatalError("rotated through "+theta+"\n");

	}

	void scale() {	
		Point centre = new Point(5,5);
		double f;
		Point newv[];
		int tries=0;
		boolean ok;

		do {
			++tries;
			// Factor in [0.7, 1.1) about the square's centre, redrawn until all vertices fit.
			f=0.7+0.4*r.nextDouble();

			newv = new Point[N+1];
			ok=true;
			for (int i=0;i<N;++i) {
				newv[i] = v[i].scale(centre, f);
				if (newv[i].x < 0 || newv[i].x > 10 || newv[i].y < 0 || newv[i].y > 10) {
					ok = false;
					break;
				}
			}			
		} while (!ok);

		newv[N]=newv[0];
		System.arraycopy(newv, 0, v, 0, N+1);
		Main.addFatalError("scaled "+f+" times\n");

	}

	public String checkData(String seed) {
		return "";
	}

	public String displayTestCase(String seed) {
		NumberFormat f = NumberFormat.getInstance();
		f.setMaximumFractionDigits(3);

		// Rebuilds the polygon from the seed before printing it.
		double area = init(seed);
		StringBuffer sb=new StringBuffer();
		sb.append("seed = "+seed+"\n");
		sb.append("M = "+M+"\n");
		sb.append(N + " vertices\n");
		sb.append(v[0]);
		for (int i=1; i<N; i++)
			sb.append(" " + v[i]);
		sb.append("\npolygon area = " + f.format(area));
		sb.append("\npolygon perimeter = " + f.format(perimeter()));

		return sb.toString();
	}

	public double[] score(double[][] results) {
		double total[]=new double[results.length];

		for (int row=0; row<results.length; row++) {
			total[row]=0;
			// Every row is summed over results[0].length columns.
			for (int col=0; col<results[0].length; col++) {
				total[row]+=results[row][col];
		   }
		}

		return total;
	}

	void fractal() {  
		// build a random simple polygon with N vertices by inserting points one at a time

		v = new Point[N+1];
		Point centre = new Point(5,5);

		for (int i=0; i<3; i++)
			v[i] = new Point(10*r.nextDouble(), 10*r.nextDouble());	
		
		// Sign of the first triangle's turn; multiplying the cross products below by it lets the
		// side tests work for either winding.
		int orientation=v[2].subtract(v[1]).crossProd(v[1].subtract(v[0]))>0 ? 1 : -1;
		for (int nv=3; nv<N; nv++) {
			Point newpt=new Point(10*r.nextDouble(), 10*r.nextDouble());
			// The new point goes between v[insert] and v[insert+1]. The pair is redrawn while the
			// point is inside the current polygon or either side test against a neighbouring edge
			// is positive.
			int insert=r.nextInt(nv);
			while (inside(newpt.x, newpt.y, nv) 
					|| orientation*v[(insert+2)%nv].subtract(v[(insert+1)%nv]).crossProd(newpt.subtract(v[(insert+1)%nv]))>0
					|| orientation*v[insert].subtract(v[(insert-1+nv)%nv]).crossProd(newpt.subtract(v[(insert-1+nv)%nv]))>0) {
				newpt=new Point(10*r.nextDouble(), 10*r.nextDouble());
				insert=r.nextInt(nv);
			}

			// check it does not intersect with other segments
			
			boolean ok=true;
			// Both new edges, from each end of the replaced edge to newpt, are tested against
			// every edge except the replaced one.
			for (int i=0; i<nv; i++)			
				if (i!=insert) {
					Point ip1=v[insert];
					Point ip2=v[(insert+1)%nv];
					Point op1=v[i];
					Point op2=v[(i+1)%nv];
					
					if (intersect(ip1, newpt, op1, op2)) {
						ok=false;
						break;
					} else if (intersect(ip2, newpt, op1, op2)) {
						ok=false;
						break;
					}					
				}
			
			// add point
			
			if (ok) {
				// Shifts v[insert+1..nv-1] up one slot to free v[insert+1]; on rejection, nv--
				// makes the loop retry the same count.
				for (int i=nv-1; i>insert; i--)
					v[i+1]=v[i];
				v[insert+1]=newpt;
			} else
				nv--;
				

		}			
		
		// make periodic
		
		v[N]=v[0];
	}

	
	/**
	 * The same winding test as isInside, but over the first np vertices. It wraps with modulo
	 * because v is not yet closed during fractal, and it counts no measurement.
	 */
	public boolean inside(double x, double y, int np) {
		double angleSum=0;
		Point p=new Point(x,y);
		
		for (int i=0;i<np;++i) {
			double a = Math.atan2(v[(i+1)%np].y-p.y, v[(i+1)%np].x-p.x)-
					   Math.atan2(v[i].y-p.y, v[i].x-p.x);
			if (a > Math.PI)
				a -= 2*Math.PI;
			if (a < -Math.PI)
				a += 2*Math.PI;
			
			angleSum += a;
		}
		
		if (angleSum > -Math.PI && angleSum < Math.PI) 
			return false;
		else
			return true;
	}
	
	/**
	 * Inclusive range test that accepts the bounds in either order.
	 */
	boolean between(double x, double x0, double x1) {
		if (x0<x1)
			return x>=x0 && x<=x1;
		else
			return x>=x1 && x<=x0;
	}
	
	boolean intersect(Point p1, Point p2, Point p3, Point p4) {
		double a1=p2.y-p1.y;
		double b1=p1.x-p2.x;
		double c1=p1.x*a1+p1.y*b1;
		
		double a2=p4.y-p3.y;
		double b2=p3.x-p4.x;
		double c2=p3.x*a2+p3.y*b2;
		
		// Solves a1x+b1y=c1 and a2x+b2y=c2 by Cramer's rule; the crossing must lie within both
		// segments' ranges. For parallel lines delta is zero, and x and y become infinite or NaN,
		// which fail every range check.
		double delta=a1*b2-a2*b1;
		double x=(b2*c1-b1*c2)/delta;
		double y=(a1*c2-a2*c1)/delta;
		
		if (between(x,p1.x,p2.x) && between(x,p3.x,p4.x) && between(y,p1.y,p2.y) && between(y,p3.y,p4.y))
			return true;
		else
			return false;
	}
	
	double distance(Point p, Point p1, Point p2) {
		double a = p1.subtract(p).abs();
		double b = p2.subtract(p).abs();
		double c = p1.subtract(p2).abs();

		// An obtuse angle at p2 makes p2 the nearest point of the segment, so b is returned;
		// likewise for p1. Otherwise the result is the perpendicular distance, |cross product|
		// divided by the length.
		if (a*a>b*b+c*c)
			return b;
		if (b*b>a*a+c*c)
			return a;

		Point v1=p2.subtract(p1);
		Point v2=p.subtract(p1);
		return Math.abs(v1.crossProd(v2)/c);
	}

	/**
	 * init overwrites this with the parsed seed.
	 */
	long seed=1;
	void generate(boolean TopCoder, long seed) {
		// Held on Main.lock, the lock Runner.step takes, so a step never sees a polygon that is
		// only half built.
		synchronized(Main.lock) {
			if (TopCoder)
				N=M=0;
			ncalls=0;
			init(""+seed);
		}

	}

}
