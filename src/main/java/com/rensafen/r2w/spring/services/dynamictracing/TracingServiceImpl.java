/*
 * Runs dynamic tracing. startDynamicTrace validates the trace string held in the Trace id, points
 * LoggerFactory's dynamic trace at a new log file in the tracing directory, and schedules an
 * automatic stop after the trace's timeout. Every log file ends in -dynamic.log, and
 * findAllTraceLogs finds them by that suffix. downloadTraceLogs zips one chosen file beside the
 * original after checking that the name stays inside the tracing directory. stopDynamicTracing can
 * be called directly or by the scheduled task.
 */
package com.rensafen.r2w.spring.services.dynamictracing;

import com.rensafen.r2w.domain.dynamictracing.Trace;
import com.rensafen.r2w.infrastructure.exception.service.ZipFileException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.math.NumberUtils;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

import redwood.wachabe.utility.ZipUtil;

@Service
@Component
public class TracingServiceImpl implements TracingService {
	private static Logger logger = LoggerFactory.getRegisteredLogger(TracingServiceImpl.class, "(C) Copyright 2016 Example Software Ltd., Exampleville", "$Id$");
	private static final String SUFFIX = "-dynamic.log";
	

	@Override
	public Trace startDynamicTrace(Trace trace, String name) throws IOException {
		String traceString = trace.getId();
		logger.debug("startDynamicTrace" + trace.getId() + " with timout " + trace.getTimeout() + " hour.");
		// Validation runs before the log file is opened, so a bad string throws without creating a
		// file or enabling tracing.
		validateTraceString(traceString);
		
		LoggerFactory.enableDynamicTrace(getPrintWriter(createFileNameWithPath(name)), traceString);
		scheduleDynamicTracingStop(trace);
		return new Trace(traceString);
	}

	private String createFileNameWithPath(String name) {
		// Builds <tracing dir>/<name>-dynamic.log from the name as given; for example, "abc" gives
		// .../abc-dynamic.log.
		return getRwTracingLogFilesDir().getPath().concat("/").concat(name).concat(SUFFIX);
	}
	
	/**
	 * Protected, so a subclass can supply another writer; PrintWriter(String) creates the file or
	 * truncates an existing one.
	 */
	protected PrintWriter getPrintWriter(String fileNameWithPath) throws FileNotFoundException {
		return new PrintWriter(fileNameWithPath);
	}

	private boolean validateTraceString(final String traceString) {
		Assert.hasLength(traceString);
		return TracingServiceHelper.isTraceStringValid(traceString);
	}

	@Override
	public List<Trace> findAllTraceLogs() {
		File resourcesDir = getRwTracingLogFilesDir();
		String[] projectFiles = resourcesDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return (name.endsWith(SUFFIX));
			}
		});
		List<Trace> traceList = new ArrayList<Trace>();
		for (String projectFile : projectFiles) {
			traceList.add(new Trace(projectFile));
		}

		// Sorts by file name in descending string order, so names that sort later come first.
		Collections.sort(traceList, new Comparator<Trace>() {
			@Override
			public int compare(Trace o1, Trace o2) {
				return (o2).getId().compareTo((o1).getId());
			}
		});
		return traceList;
	}

	public File getRwTracingLogFilesDir() {
		return FileUtil.getRwTempTracingLogFilesDir();
	}

	@Override
	public File downloadTraceLogs(final String traceId) throws ZipFileException, IOException {
		File tracingLogFilesDir = getRwTracingLogFilesDir();
		// The canonical-path check rejects names that resolve outside the tracing directory, such
		// as "../x", before anything is read or written.
		if (!isInsideDir(tracingLogFilesDir, traceId)) {
			throw new IllegalArgumentException("Illegal trace log file name " + traceId);
		}
		String traceLogFilePath = tracingLogFilesDir.getPath().concat("/").concat(traceId);
		String zipFilePath = traceLogFilePath.concat(".zip");
		// The archive path is the log path plus ".zip", and the archive holds a single entry named
		// after the log file, copied in 1024-byte chunks.
		ZipOutputStream zip = ZipUtil.createZipFile(zipFilePath);
		byte[] buf = new byte[1024];
		try {
			FileInputStream in = new FileInputStream(traceLogFilePath);
			zip.putNextEntry(new ZipEntry(traceId));

			int len;
			while ((len = in.read(buf)) > 0) {
				zip.write(buf, 0, len);
			}
			in.close();
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			throw new ZipFileException(ex);
		}
		zip.flush();
		zip.close();
		return new File(zipFilePath);
	}

	private static boolean isInsideDir(File dir, String fileName) throws IOException {
		if (fileName == null || fileName.isEmpty()) {
			return false;
		}
		File canonicalDir = dir.getCanonicalFile();
		File canonicalFile = new File(dir, fileName).getCanonicalFile();
		// Both paths are canonicalised, so links and ".." are resolved first. Path.startsWith
		// compares whole name elements, so a sibling "tracing2" does not match "tracing". A name
		// resolving to the directory itself, such as ".", is rejected.
		return canonicalFile.toPath().startsWith(canonicalDir.toPath()) && !canonicalFile.equals(canonicalDir);
	}

	@Override
	public void stopDynamicTracing() {
		LoggerFactory.disableDynamicTrace();
	}

	public void scheduleDynamicTracingStop(final Trace trace) {
		ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
		long timeout = parseTraceTimeout(trace);
		scheduledThreadPool.schedule(new Runnable() {
			@Override
			public void run() {
				logger.debug("stopping dynamic trace ");
				TracingServiceImpl.this.stopDynamicTracing();
			}
		}, timeout, TimeUnit.SECONDS);
		// Each call owns a single-thread scheduler; by ScheduledThreadPoolExecutor's default
		// policy, shutdown here still lets the delayed stop run, and the thread then ends.
		scheduledThreadPool.shutdown();
	}

	protected long parseTraceTimeout(final Trace trace) {
		String timeout = trace.getTimeout();
		if (!NumberUtils.isNumber(timeout)) {
			timeout = "1";
		}
		// The timeout is in hours and becomes whole seconds: "1.5" gives 5400, and a missing or
		// non-numeric value falls back to one hour, 3600.
		return Math.round((Double.valueOf(timeout) * 60 * 60));
	}
	
}
