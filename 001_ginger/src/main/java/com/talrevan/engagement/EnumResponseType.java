/*
 * Three outcomes with fixed ids 0, 1 and 2.
 */
package com.talrevan.engagement;

/**
 * Outcome of a network request; the id travels in Message.what between the worker thread and
 * the handler.
 */
public enum EnumResponseType {
    FAILED(0), FAILED_WITH_EXCEPTION(1), SUCCESS(2);

    private final int id;

    EnumResponseType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    /**
     * Same test as isSuccess; only SUCCESS passes, so FAILED_WITH_EXCEPTION counts as failure.
     */
    public boolean isSucceed() {
        return isSuccess();
    }
}
