// Stand-in for CameraX's merged shutdown lambdas (R8 name): kind 28 = a camera finished releasing, kind 11 = shutdown done.
package B1;

import futures.FutureCompleter;
import P.O_2;

public final class o_2 implements Runnable {
    private final int kind;
    private final Object owner;
    private final Object item;

    public o_2(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if (kind == 28) {
            O_2 repository = (O_2) owner;
            synchronized (repository.a) {
                repository.c.remove(item);
                if (repository.c.isEmpty()) {
                    repository.e.set(null);
                    repository.e = null;
                    repository.d = null;
                }
            }
        } else {
            ((FutureCompleter) item).set(null);
        }
    }
}
