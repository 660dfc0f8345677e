/*
 * Invalidates the owner's content view, reached through the GameLoopTask that posted this task.
 */
package com.lorrovia.tmg;

class InvalidateTask implements Runnable {
	final GameLoopTask task;

	InvalidateTask(GameLoopTask owner) {
		this.task = owner;
	}

	public void run() {
		this.task.owner.contentView.invalidate();
	}
}
