package app;

// Receives a value on the main thread: a loaded list, a new state, a finished transition
public interface ActivityRef<T> {
    void onChanged(T value);
}
