/*
 * Starts the whole program through Main.main with command-line options. It checks the visible
 * window titles, the parameter fields and the printed output of a headless run with the GridSolver
 * stub. closeWindows runs after each test and is also called partway through one. It resets the
 * shared novis flag, stops any runner and disposes all frames, so a second Main.main starts fresh.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Starting the program, its parameters and a headless run, through Main.main. */
public class MainTest {
	static List<String> visibleTitles() {
		List<String> titles=new ArrayList<String>();
		// Frame.getFrames also returns frames that have been disposed, so only the visible ones
		// are counted.
		for (Frame f : Frame.getFrames())
			if (f.isVisible())
				titles.add(f.getTitle());
		return titles;
	}

	@After
	public void closeWindows() {
		Main.novis=false;
		// runner may be null when a test never called Main.main, as in parametersBySetAndGet.
		if (Main.runner!=null)
			Main.runner.stop();
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	@Test
	public void startsInOneWindowOrThree() {
		Main.main(new String[] {"-onewindow", "-seed", "3"});
		assertEquals(List.of("Polygon Area"), visibleTitles());
		assertEquals("Polygon Area", ((Frame)SwingUtilities.getWindowAncestor(Main.controls)).getTitle());
		assertEquals("3", Main.controls.params[0].getText());
		assertEquals(""+Main.problem.M, Main.controls.params[1].getText());
		assertEquals(""+Main.problem.N, Main.controls.params[2].getText());
		assertTrue(Main.problem.M>=100 && Main.problem.N>=5);
		// Closed here so that the second run's check does not see the first run's window.
		closeWindows();

		Main.main(new String[] {"-seed", "3"});
		assertEquals(List.of("Controls", "Visualizer", "Messages"), visibleTitles());
	}

	@Test
	public void parametersBySetAndGet() {
		// With controls null and a fresh Problem, the parameters are set and read without any
		// window.
		Main.controls=null;
		Main.problem=new Problem();
		Main.setParameter(0, "42");
		Main.setParameter(1, "150");
		Main.setParameter(2, "8");
		assertEquals(42L, Main.getParameter("seed"));
		assertEquals(150, Main.getParameter("M"));
		assertEquals(8, Main.getParameter("N"));
		// A value that does not parse must leave M at its earlier 150.
		Main.setParameter(1, "many");
		assertEquals(150, Main.problem.M);
	}

	@Test
	public void runsTheSolverHeadless() throws Exception {
		PrintStream out=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		// Everything the headless run prints goes into buffer until the finally block restores the
		// real stream.
		System.setOut(new PrintStream(buffer, true));
		try {
			Main.main(new String[] {"-novis", "-exec", "java stubs/GridSolver.java", "-seed", "5"});
			for (int i=0;i<300 && !buffer.toString().contains("Simulation over");++i)
				Thread.sleep(100);
			// After "Simulation over" appears, the test waits for the solver process to exit and
			// then briefly for its last lines.
			Main.runner.pr.waitFor(10, java.util.concurrent.TimeUnit.SECONDS);
			Thread.sleep(200);
		} finally {
			System.setOut(out);
		}
		String s=buffer.toString();
		assertTrue(s, s.startsWith("Area = "+Main.problem.area()+"\n"));
		assertTrue(s, s.contains("GridSolver: "));
		// The greedy leading .* keeps the first token after the last "Difference = ".
		String d=s.replaceAll("(?s).*Difference = (\\S+).*", "$1");
		assertTrue(s, Math.abs(Double.parseDouble(d))<3);
	}
}
