/*
 * Drives the Swing windows that Main.main opens, end to end, using seed 3 and the GridSolver stub
 * as the solver. Each test presses buttons by their label through find and click, then checks the
 * static fields of Main and its problem, runner, display and errors. Every change to a component
 * runs through onEventThread, so it has finished before the next assertion. Effects that come from
 * the solver process happen on other threads, so waitFor polls for them. close stops the runner
 * and disposes every frame, so the next test starts with fresh windows.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The buttons and sliders of the windows that Main.main opens, with the stub solver. */
public class ControlsTest {
	@Before
	public void start() throws Exception {
		// novis is static and shared with other test classes; setting it false makes the windows
		// open, whatever an earlier test left in it.
		Main.novis=false;
		Main.main(new String[] {"-seed", "3", "-exec", "java stubs/GridSolver.java"});
		// The dot-size test shows that repaintSim(false) empties display.xs, so each test begins
		// with no plotted points.
		onEventThread(() -> Main.display.repaintSim(false));
	}

	@After
	public void close() {
		Main.runner.stop();
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	/**
	 * Depth-first search in child order that returns the first match, or null. With a text the
	 * child is cast to AbstractButton to compare its label, so a text filter only suits button
	 * types. With null the first component of the type matches, which is how the single speed
	 * slider is found.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text==null || text.equals(((AbstractButton)child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found=find((Container)child, type, text);
				if (found!=null)
					return found;
			}
		}
		return null;
	}

	/**
	 * invokeAndWait blocks until r has run on the event thread, so its changes are visible to the
	 * asserts that follow; it throws an Error if called from the event thread itself.
	 */
	static void onEventThread(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * If no button has this label, b is null and the click fails inside the event thread, which
	 * invokeAndWait reports as an InvocationTargetException.
	 */
	static void click(String text) throws Exception {
		AbstractButton b=find(Main.controls, AbstractButton.class, text);
		onEventThread(() -> b.doClick());
	}

	/**
	 * Polls every 50 ms for up to 600 tries, about 30 seconds, then checks once more, so a timeout
	 * fails the test instead of passing silently.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i=0;i<600 && !condition.call();++i)
			Thread.sleep(50);
		assertTrue(condition.call());
	}

	static String messages() throws Exception {
		// The empty task runs only after everything already queued on the event thread, so pending
		// updates reach the pane before its text is read.
		onEventThread(() -> {});
		return Main.errors.err.getText();
	}

	@Test
	public void generateAndNewParameters() throws Exception {
		Main.display.addPoint(1, 1, true);
		onEventThread(() -> {
			Main.controls.params[0].setText("11");
			Main.controls.params[1].setText("120");
			Main.controls.params[2].setText("6");
		});
		click("Generate");
		// A separate Problem generated with the same M, N and seed 11 must match vertex 3, which
		// shows that Generate used the typed fields.
		Problem same=new Problem();
		same.M=120;
		same.N=6;
		same.generate(false, 11);
		assertEquals(11, Main.problem.seed);
		assertEquals(120, Main.problem.M);
		assertEquals(same.v[3].toString(), Main.problem.v[3].toString());
		assertEquals(0, Main.display.xs.size());

		click("New Parameters");
		// New Parameters is expected to move on to the next seed, 11+1=12, and to write the newly
		// drawn M and N back into the fields.
		assertEquals(12, Main.problem.seed);
		assertEquals("12", Main.controls.params[0].getText());
		assertEquals(""+Main.problem.M, Main.controls.params[1].getText());
		assertEquals(""+Main.problem.N, Main.controls.params[2].getText());
		assertTrue(Main.problem.M>=100 && Main.problem.M<=300);
	}

	@Test
	public void stepStartsTheSolverAndMakesOneQuery() throws Exception {
		click("Step");
		assertTrue(Main.runner.running);
		assertEquals(1, Main.problem.ncalls);
		assertEquals(1, Main.display.xs.size());

		// A solver that cannot be started is reported, and the run does not count as started.
		onEventThread(() -> Main.controls.fileName.setText("no-such-solver"));
		// The first run is stopped so that the next Step has to start a new process from the
		// changed file name.
		Main.runner.stop();
		click("Step");
		assertFalse(Main.runner.running);
		assertTrue(messages().contains("Cannot run program \"no-such-solver\""));
	}

	@Test
	public void speedRestartAndPause() throws Exception {
		JSlider speed=find(Main.controls, JSlider.class, null);
		onEventThread(() -> speed.setValue(0));
		// Slider position 0 gives a 5000 ms pause and 90 gives 10 ms; only these two points of the
		// mapping are checked.
		assertEquals(5000, Main.runner.pause);
		onEventThread(() -> speed.setValue(90));
		assertEquals(10, Main.runner.pause);

		Main.errors.addMessage("old run\n");
		click("Restart");
		waitFor(() -> Main.problem.ncalls>0);
		click("Pause");
		// The 200 ms wait lets a query already in flight finish; after that the count must stay
		// fixed for another 300 ms.
		Thread.sleep(200);
		int calls=Main.problem.ncalls;
		Thread.sleep(300);
		assertEquals(calls, Main.problem.ncalls);
		assertFalse(messages().contains("Simulation over"));

		click("Pause");
		waitFor(() -> messages().contains("Simulation over.  Difference = "));
		// Restart is expected to clear the pane, so the line added before it is gone.
		assertFalse(messages().contains("old run"));
		assertTrue(Main.problem.ncalls>calls);

		// Pausing and resuming while the stepper sleeps leaves one stepper, not two.
		onEventThread(() -> speed.setValue(33));
		click("Restart");
		waitFor(() -> Main.problem.ncalls==1);
		click("Pause");
		click("Pause");
		// Stepper threads are counted across all live threads: the pause and resume made while the
		// stepper sleeps must leave exactly one.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof Runner.Stepper).count()==1);
	}

	@Test
	public void stopEndsTheSolver() throws Exception {
		// With a 5000 ms pause the run is still at its first query when Stop is pressed.
		onEventThread(() -> find(Main.controls, JSlider.class, null).setValue(0));
		click("Restart");
		waitFor(() -> Main.problem.ncalls==1);
		// The process is captured before Stop, so its own waitFor shows that it really exits
		// within 10 seconds.
		Process solver=Main.runner.pr;
		click("Stop");
		assertTrue(solver.waitFor(10, TimeUnit.SECONDS));
		assertFalse(Main.runner.running);
	}

	@Test
	public void dotSizeReplaysPointsAndMessagesPane() throws Exception {
		Display d=Main.display;
		d.addPoint(2, 2, true);
		d.addPoint(8, 8, false);
		onEventThread(() -> find(d, JSlider.class, null).setValue(10));
		assertEquals(10, d.size);
		// Pixels near the two added points are masked to RGB: green for the point added with true,
		// red for the one added with false.
		assertEquals(0x00ff00, d.bi.getRGB(203, 203)&0xffffff);
		assertEquals(0xff0000, d.bi.getRGB(797, 797)&0xffffff);
		onEventThread(() -> d.repaintSim(false));
		assertEquals(0, d.xs.size());
		assertNotEquals(0x00ff00, d.bi.getRGB(203, 203)&0xffffff);

		Main.errors.addMessage("hello\n");
		assertTrue(messages().endsWith("hello\n"));
		Main.errors.reset();
		assertEquals("", messages());
		onEventThread(() -> Main.errors.size.setSelectedItem("20"));
		assertEquals(20, Main.errors.err.getFont().getSize());
	}
}
