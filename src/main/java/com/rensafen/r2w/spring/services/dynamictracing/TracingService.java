/*
 * Contract for dynamic tracing: start a trace that writes to its own log file, list the existing
 * trace logs, hand one back as a downloadable File, and stop tracing.
 */
package com.rensafen.r2w.spring.services.dynamictracing;

import com.rensafen.r2w.domain.dynamictracing.Trace;
import com.rensafen.r2w.infrastructure.exception.service.ZipFileException;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface TracingService {

	public Trace startDynamicTrace(Trace trace, String sessionId) throws IOException;

	public List<Trace> findAllTraceLogs();

	public File downloadTraceLogs(final String traceLogFileName) throws ZipFileException, IOException;

	public void stopDynamicTracing();
}
