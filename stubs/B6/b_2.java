// Stand-in for Flutter's BasicMessageChannel.MessageHandler (R8 name; h = onMessage).
package B6;

public interface b_2 {
    void h(Object message, c_2 reply);
}
