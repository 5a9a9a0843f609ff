// Stand-in for CameraX's EncoderImpl.ByteBufferInput: its state observers and buffer-provider state.
package codec;

import cameraimpl.ExecutorKey;
import dispatch.Dispatcher;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class EventHub {

    public final Map<ExecutorKey, Executor> listeners = new LinkedHashMap<>();
    public Dispatcher dispatcher = Dispatcher.INACTIVE;
}
