import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

//please check in the solution that it can deal with data sent in a pipe format:
// - first line contains a message containing M (maximum number of measurements)
// - solution sends query with x,y coordinate to tester
// - tester sends 0 or 1 back to the solution
// - to finish the solution must send a final line with a single value d
//   where the difference of d from the true area is printed to the screen
// - solution can exit at any point and can include messages sent to stderr

public class Runner {
	volatile boolean paused=false;
	volatile boolean running=false;
	// The one Stepper that may step; an older one leaves its loop when it sees another here.
	volatile Stepper stepper;
	Process pr;
	BufferedReader input;
	InputStream error;
	DataOutputStream os;
	Problem prob;
	
	Display dis;
	int pause;
	
	public Runner(Problem prob, Display dis) {
		this.prob=prob;
		this.dis=dis;
	}
	
	public void start(boolean step) {
		running=true;
		paused=false;
		stepper=null;

		try {
			Main.addMessage("Area = "+prob.area()+"\n");
			
			pr=Runtime.getRuntime().exec(Main.getProcess());
			input=new BufferedReader(new InputStreamReader(pr.getInputStream()));
			error=pr.getErrorStream();
			os=new DataOutputStream(pr.getOutputStream());
			
			new ErrorReader().start();
			
			// The solution's first input line is M.
			os.write((prob.M+"\n").getBytes());
			os.flush();
			
			if (step)
				(stepper=new Stepper()).start();
			
		} catch (Exception e) {
			e.printStackTrace();
			stop();
			Main.addFatalError(e.getMessage());
		}
	}
	
	class Stepper extends Thread {
		public void run() {
			try {
				while (running && !paused && stepper==this) {
					try {
						step();
						if (!paused)
							try {
								Thread.sleep(pause);
							} catch (Exception e) {
								e.printStackTrace();
							}
					} catch (Exception e) {
						// Any failure stops stepping. The short sleep comes before the message is
						// shown.
						running=false;
						try {
							Thread.sleep(5);
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						Main.addFatalError(e.getMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stop() {
		running=false;
		if (pr!=null) {
			pr.destroy();
			pr=null;
		}
	}
	
	public boolean step() throws IOException {
		if (!running)
			return false;
		
		// Holds the same lock as generate, so the polygon cannot change during a query.
		synchronized(Main.lock) {  // always sync on lock
			String str=input.readLine();
			
			// The solution closed its output. The exception ends stepping and its message is
			// shown.
			if (str==null)
				throw new RuntimeException("Simulation over");
			
			StringTokenizer st = new StringTokenizer(str);
			double x = Double.parseDouble(st.nextToken());
			// A line with one number is the final area estimate. The run ends by reporting its
			// difference from the true area.
			if (!st.hasMoreTokens())
				throw new RuntimeException("Simulation over.  Difference = "+(x-prob.area()));
			double y = Double.parseDouble(st.nextToken());
			boolean ans = prob.isInside(x, y);
			
			if (!Main.novis)
				dis.addPoint(x, y, ans);
			// Flushed at once because the solution blocks waiting for this 0 or 1.
			os.write(((ans?1:0)+"\n").getBytes());
			os.flush();
		}
		
		return true;
	}

	public void pause() {
		// Resuming starts a new Stepper; an old one still sleeping or stepping leaves its loop
		// because it is no longer the current one.
		if (paused) {
			paused=false;
			(stepper=new Stepper()).start();
		} else
			paused=true;
	}
	
	public class ErrorReader extends Thread {
		public void run() {
			try {
				byte[] buffer=new byte[50000];
				int n;
				// Copies stderr until the stream ends or the run stops.
				while ((n=error.read(buffer))>0 && running)
					Main.addMessage(new String(buffer,0,n));
				Main.addMessage("\n");
			} catch (Exception e) {}
		}
	}

	public void setPause(int p) {
		pause=p;
	}    
}
