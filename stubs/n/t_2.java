// Stand-in for AppCompat's AppCompatEditText (R8 name n.t_2): the view that receives committed content.
package n;

import android.content.Context;
import android.widget.EditText;

public class t_2 extends EditText {
    public t_2(Context context) {
        super(context);
    }
}
