// Stand-in for Flutter's BasicMessageChannel.Reply (R8 name; o = reply).
package B6;

public interface c_2 {
    void o(Object reply);
}
