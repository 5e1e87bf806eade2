/*
 * Something running that its owner can stop through cancel.
 */
package cn.bd.magicbox.task;

public interface CancelableTask {

	void cancel();
}
