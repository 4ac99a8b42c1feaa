// Stand-in for the user's own solver, which is not part of this tester: a small working solver
// that speaks the pipe protocol at the top of Runner.java. Start it with
// `java stubs/GridSolver.java`. It asks about the centres of a k x k grid over the 10x10 field,
// k*k <= M, and answers 100 times the share of them that lie inside.
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GridSolver {
	public static void main(String[] args) throws Exception {
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
		int M=Integer.parseInt(in.readLine().trim());
		int k=(int)Math.sqrt(M);
		System.err.println("GridSolver: "+k+"x"+k+" grid, "+(k*k)+" of "+M+" measurements");

		int inside=0;
		for (int i=0;i<k;++i)
			for (int j=0;j<k;++j) {
				System.out.println((i+0.5)*10/k+" "+(j+0.5)*10/k);
				System.out.flush();
				String answer=in.readLine();
				if (answer==null)
					return;
				if (answer.trim().equals("1"))
					++inside;
			}
		System.out.println(100.0*inside/(k*k));
		System.out.flush();
	}
}
