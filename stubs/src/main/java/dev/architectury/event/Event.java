// Stand-in for Architectury's Event: listeners of one callback type, called in registration order by invoker().
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
