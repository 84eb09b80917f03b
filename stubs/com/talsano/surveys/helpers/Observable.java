// Stand-in for the Talsano survey SDK's Observable: a value that tells its observers when it changes.
package com.talsano.surveys.helpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> {

    public interface Observer<T> {
        void update(T value);
    }

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void addObserver(Observer<T> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void notifyObservers(T value) {
        for (Observer<T> observer : observers) {
            observer.update(value);
        }
    }
}
