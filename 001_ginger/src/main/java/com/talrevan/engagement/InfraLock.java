package com.talrevan.engagement;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Lock held by a background task while it runs, so that tasks of one kind run one at a time.
 */
public class InfraLock extends ReentrantLock {
}
