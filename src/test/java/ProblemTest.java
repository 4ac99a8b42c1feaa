/*
 * Tests Problem on its own, without the windows. polygon builds a closed Problem from coordinate
 * pairs. cross is an independent segment test, used to check that generated polygons never cross
 * themselves. The tests cover repeatable generation from a seed, the ranges drawn for M and N,
 * area and perimeter, isInside with its limit of M calls, and the text and score output.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Generating a case, measuring and the tester's calls, on Problem as Main drives it. */
public class ProblemTest {
	static Problem polygon(double... xy) {
		Problem p=new Problem();
		// N is half the number of coordinates; v[N] is the same object as v[0], the layout that
		// generate is checked to produce.
		p.N=xy.length/2;
		p.v=new Point[p.N+1];
		for (int i=0;i<p.N;++i)
			p.v[i]=new Point(xy[2*i], xy[2*i+1]);
		p.v[p.N]=p.v[0];
		return p;
	}

	/** True when segments ab and cd cross, worked out apart from Problem.intersect. */
	static boolean cross(Point a, Point b, Point c, Point d) {
		// d1 and d2 give the sides of c and d relative to ab, and d3 and d4 the sides of a and b
		// relative to cd. Both pairs must have strictly opposite signs, so touching or collinear
		// segments do not count as crossing.
		double d1=b.subtract(a).crossProd(c.subtract(a)), d2=b.subtract(a).crossProd(d.subtract(a));
		double d3=d.subtract(c).crossProd(a.subtract(c)), d4=d.subtract(c).crossProd(b.subtract(c));
		return d1*d2<0 && d3*d4<0;
	}

	@Test
	public void generateKeepsPresetParametersOrDrawsThemAndGivesASimplePolygon() {
		Problem a=new Problem(), b=new Problem();
		a.M=b.M=150;
		a.N=b.N=7;
		a.generate(false, 9);
		b.generate(false, 9);
		assertEquals(150, a.M);
		assertEquals(7, a.N);
		for (int i=0;i<=7;++i)
			assertEquals(a.v[i].toString(), b.v[i].toString());

		for (long seed=1;seed<=20;++seed) {
			Problem p=new Problem();
			p.M=150;
			p.generate(true, seed);
			int N=p.N;
			assertTrue(p.M>=100 && p.M<=300);
			assertTrue(N>=5 && N<=20);
			assertEquals(N+1, p.v.length);
			assertSame(p.v[0], p.v[N]);
			for (int i=0;i<N;++i) {
				assertTrue(p.v[i].x>=0 && p.v[i].x<=10 && p.v[i].y>=0 && p.v[i].y<=10);
				// Starting at i+2 skips adjacent edges, which share a vertex; the pair i=0, j=N-1
				// is skipped because the last edge ends at v[0].
				for (int j=i+2;j<N;++j)
					if (i>0 || j<N-1)
						assertFalse("seed "+seed, cross(p.v[i], p.v[i+1], p.v[j], p.v[j+1]));
			}
		}

		Problem rect=polygon(1,1, 4,1, 4,3, 1,3);
		// A 3 by 2 rectangle: area 6, perimeter 2*(3+2)=10.
		assertEquals(6, rect.area(), 1e-9);
		assertEquals(10, rect.perimeter(), 1e-9);
	}

	@Test
	public void isInsideAnswersAndCountsUpToM() {
		// An L shape: (3,3) lies in its notch.
		Problem p=polygon(0,0, 4,0, 4,2, 2,2, 2,4, 0,4);
		// M=4 allows exactly the four calls below; a fifth must throw.
		p.M=4;
		assertTrue(p.isInside(1, 1));
		assertTrue(p.isInside(1, 3));
		assertFalse(p.isInside(3, 3));
		assertFalse(p.isInside(5, 1));
		assertEquals(4, p.ncalls);
		try {
			p.isInside(1, 1);
			fail();
		} catch (RuntimeException e) {
			assertEquals("Number of measurements exceeded M.", e.getMessage());
		}
	}

	@Test
	public void displayTestCaseAndScore() throws Exception {
		Problem p=new Problem();
		String s=p.displayTestCase("4");
		assertTrue(s.startsWith("seed = 4\nM = "+p.M+"\n"+p.N+" vertices\n"));
		for (int i=0;i<p.N;++i)
			assertTrue(s.contains(p.v[i].toString()));
		String area=s.replaceAll("(?s).*polygon area = (\\S+).*", "$1");
		// The area is parsed with the default-locale NumberFormat, which accepts locale
		// separators; the 0.0005 tolerance allows for rounding in the text.
		assertEquals(p.area(), java.text.NumberFormat.getInstance().parse(area).doubleValue(), 0.0005);
		// The expected {3, 7} is each inner pair summed: 1+2 and 3+4.
		assertArrayEquals(new double[] {3, 7}, p.score(new double[][] {{1, 2}, {3, 4}}), 0);
	}
}
