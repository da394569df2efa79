package com.rensafen.scheduler.infrastructure.workqueue;

/**
 * Classes that implement this interface may be attached to a WorkUnit using the
 * WorkUnit.setCompletionHandler() method to asynchronously receive notification when the WorkUnit completes
 */
public interface CompletionHandler {
  	/**
  	 * This method will be invoked when the work completes successfully.
  	 * @param request Original work request
  	 * @param result Work result
  	 */
	void handleDone(Object request, Object result);

	/**
	 * This method will be invoked when the work completes unsuccessfully.
	 * @param request Original work request
	 * @param error Exception thrown by the worker
	 */
	void handleFailed(Object request, Throwable error);
}
