// Stand-in for the Talsano survey SDK's Consumer callback.
package com.talsano.surveys.utils;

public interface Consumer<T> {
    void accept(T value);
}
