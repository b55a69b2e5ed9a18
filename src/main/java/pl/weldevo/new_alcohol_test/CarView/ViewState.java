/*
 * States of CarView's game, switched by touches and delayed runnables.
 */
package pl.weldevo.new_alcohol_test.CarView;

public enum ViewState {
    ready,
    ride,
    startReacting,
    stop
}
