package com.google.firebase.q;

import java.util.concurrent.Callable;

/** Records one heartbeat through the controller, on the executor that calls it. */
final class a implements Callable<Void> {
    private final f_2 controller;

    a(f_2 controller) {
        this.controller = controller;
    }

    @Override
    public Void call() {
        return controller.i();
    }
}
