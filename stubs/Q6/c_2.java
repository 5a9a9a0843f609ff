// Stand-in for the Flutter embedding's ViewUtils.ViewVisitor (R8 name Q6.c_2): true stops the view walk.
package Q6;

import android.view.View;

public interface c_2 {
    boolean c(View view);
}
