/*
 * Finds reclaimable storage items of one chosen kind (empty folders, APK files, temp files, log
 * files, large files or thumbnail directories) and reports each one to the listener, with progress
 * going to the task. startScan calls scanStorage. That method first collects thumbnail directories
 * if they were asked for. On Honeycomb and later it then queries the MediaStore files table for
 * the chosen kind. Only on earlier releases does it walk the root directories recursively, passing
 * each directory through folderFilter and each file through the filter chain built in the
 * constructor. Every create method adds the item's size to the shared totals map and notifies the
 * listener unless cancelled, and onTypeFinished later reports that total.
 */
package app.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileScanner extends ScanWorker {
	private static final int ROOT_DEPTH = 1;
	/**
	 * Types handled by the MediaStore passes and the file walk. It holds the constructor's type,
	 * except THUMBNAIL, which is moved into thumbnailType so these loops skip it.
	 */
	private final ArrayList<ScanType> scanTypes = new ArrayList<ScanType>();
	/**
	 * Running byte total per type. Only the constructor's type gets a key, starting at 0. Each
	 * create method updates it as totals.get(type) + size, so it relies on that key being present.
	 */
	private final Map<ScanType, Long> totals = new HashMap<ScanType, Long>();
	/**
	 * Non-null only for a thumbnail scan; scanStorage checks it to decide whether scanThumbnails
	 * runs.
	 */
	private ScanType thumbnailType = null;
	
	/**
	 * Root that scanFileSystem is currently walking; the inner filters resolve their exclude names
	 * against it rather than against every root.
	 */
	private String currentPath;
	/**
	 * Level of the entry scanRecursive is visiting: 1 for a direct child of a root, 2 for a
	 * grandchild, and so on.
	 */
	private int depth;
	private final String[] rootPaths;
	/**
	 * Lowercased so it can be compared with lowercased paths; null when the storage state check in
	 * the constructor fails.
	 */
	private final String externalRoot;
	
	/**
	 * Head of the file filter chain. It is null for EMPTY_FOLDER and THUMBNAIL, which install no
	 * file filter.
	 */
	private final ScanFilter filter;
	/**
	 * Applied to directories rather than files; only an EMPTY_FOLDER scan sets it.
	 */
	private ScanFilter folderFilter;
	
	private static final int PREFIX_SKIP_LEVEL = ROOT_DEPTH + 1000002;
	private static final int ROOT_SKIP_LEVEL = ROOT_DEPTH + 1000002;
	public static final int SKIP_ALL_LEVEL = ROOT_DEPTH + 999999;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes. LargeFileFilter uses >=, so a file of exactly
	 * 10,485,760 bytes matches and one of 10,485,759 bytes does not.
	 */
	public static final long LARGE_SIZE = 10L * 1024 * 1024;
	public static final String mediaSelection = StringDecoder.decode("");
	public static final String mediaVolume = StringDecoder.decode("");
	
	private static final String placeholderKey = StringDecoder.decode("");

	/**
	 * Builds the scanner for a single type. An IllegalArgumentException is thrown when the task
	 * has no names, so later code can rely on at least one root path.
	 */
	public FileScanner(Context context, ScanTask task, ScanType type) {
		super(context, task);
		rootPaths = task.getNames();
		if (rootPaths == null || rootPaths.length == 0)
			throw new IllegalArgumentException(StringDecoder.decode(""));
		
		List<ScanFilter> filterList = new ArrayList<FileScanner.ScanFilter>();
		// The key is added before the THUMBNAIL branch removes the type, so addThumbnailItem still
		// finds a starting total of 0.
		totals.put(type, 0L);
		scanTypes.add(type);

		ScanFilter chain = null;
		if (type == ScanType.EMPTY_FOLDER) {
			folderFilter = new EmptyFolderFilter();
		} else if (type == ScanType.THUMBNAIL) {
			thumbnailType = type;
			// This leaves scanTypes empty, so the MediaStore and file-walk passes report no types
			// for a thumbnail scan, and scanThumbnails reports it instead.
			scanTypes.remove(type);
		} else if (type == ScanType.APK_FILE) {
			filterList.add(new ApkFileFilter());
		} else if (type == ScanType.TEMP_FILE) {
			filterList.add(new TempFileFilter());
		} else if (type == ScanType.LOG_FILE) {
			filterList.add(new LogFileFilter());
		} else if (type == ScanType.LARGE_FILE) {
			chain = new LargeFileFilter();
		}

		// Any list entries after the first become children of it, and they are tried only when the
		// first returns no match.
		ScanFilter first = null;
		if (!filterList.isEmpty()) {
			first = filterList.get(0);
			for (int i = 1; i < filterList.size(); i++) {
				first.addChild(filterList.get(i));
			}
		}

		// the listed filters run first and chain to the large file filter
		if (chain != null) {
			if (first != null) {
				first.setNext(chain);
				chain = first;
			}
		} else {
			chain = first;
		}
		this.filter = chain;
		
		// externalRoot is set only when the reported storage state matches; the appended suffix is
		// part of the stored prefix.
		if (StringDecoder.decode("").equals(Environment
				.getExternalStorageState())) {
			String root = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ StringDecoder.decode("");
			externalRoot = root.toLowerCase();
		} else {
			externalRoot = null;
		}
	}

	private static final String[] emptyFolderExcludes = new String[] {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")};

	/**
	 * These static accessors let the inner filter classes reach the outer instance's private state
	 * and create methods through FileScanner.this.
	 */
	public static int getDepth(FileScanner fileScanner) {
		return fileScanner.depth;
	}

	public static String[] getEmptyFolderExcludes() {
		return emptyFolderExcludes;
	}

	public static String getCurrentPath(FileScanner fileScanner) {
		return fileScanner.currentPath;
	}

	public static ScanItem emptyFolderItem(FileScanner fileScanner,
			String absolutePath, long length) {
		return fileScanner.createEmptyFolderItem(absolutePath, length);
	}

	public static ScanItem apkItem(FileScanner fileScanner, File file,
			String absolutePath) {
		return fileScanner.createApkItem(file, absolutePath);
	}

	public static String[] getTempExcludes() {
		return tempExcludes;
	}

	public static ScanItem tempFileItem(FileScanner fileScanner,
			String absolutePath, long length) {
		return fileScanner.createTempFileItem(absolutePath, length);
	}

	public static ScanItem logFileItem(FileScanner fileScanner,
			String absolutePath, long length) {
		return fileScanner.createLogFileItem(absolutePath, length);
	}

	public static ScanItem largeFileItem(FileScanner fileScanner, File file,
			String absolutePath, long length, long duration) {
		return fileScanner.createLargeFileItem(file, absolutePath, length,
				duration);
	}

	/**
	 * Matches paths ending in a fixed suffix unless they start with an apkExcludes entry resolved
	 * against currentPath. It is a prefix test, so a whole subtree is excluded: with root /r and
	 * entry x, /r/x/a.apk is skipped.
	 */
	public final class ApkFileFilter extends ScanFilter {
		private ApkFileFilter() {
		}

		@Override
		public ScanItem matches(File file) {
			String path = file.getAbsolutePath();
			if (path.endsWith(StringDecoder.decode(""))) {
				for (String exclude : apkExcludes) {
					String excludePath = new File(getCurrentPath(FileScanner.this), exclude).getAbsolutePath();
					if (path.startsWith(excludePath)) {
						return null;
					}
				}
				return apkItem(FileScanner.this, file, path);
			}
			return null;
		}
	}

	/**
	 * Reports a folder only at ROOT_DEPTH, meaning a direct child of a root; deeper empty folders
	 * are ignored. A null listing counts as empty. Excludes use equals, so only the exact excluded
	 * path is skipped.
	 */
	public final class EmptyFolderFilter extends ScanFilter {
		private EmptyFolderFilter() {
		}

		@Override
		public ScanItem matches(File file) {
			if (getDepth(FileScanner.this) != ROOT_DEPTH)
				return null;
			String path = file.getAbsolutePath();
			String[] list = file.list();
			if (list == null || list.length == 0) {
				for (String exclude : getEmptyFolderExcludes()) {
					String excludePath = new File(getCurrentPath(FileScanner.this), exclude).getAbsolutePath();
					if (path.equals(excludePath)) {
						return null;
					}
				}
				return emptyFolderItem(FileScanner.this, path, file.length());
			}
			return null;
		}
	}

	private static final String[] tempExcludes = new String[] { StringDecoder
			.decode("") };
	
	/**
	 * The exclude prefix check runs before the name test, so an excluded subtree is never reported
	 * even when names match. A file counts when its name ends with a fixed suffix or equals a
	 * fixed name.
	 */
	public final class TempFileFilter extends ScanFilter {
		private TempFileFilter() {
		}

		@Override
		public ScanItem matches(File file) {
			for (String exclude : getTempExcludes()) {
				String excludePath = new File(getCurrentPath(FileScanner.this), exclude).getAbsolutePath();
				if (file.getAbsolutePath().startsWith(excludePath)) {
					return null;
				}
			}
			String name = file.getName();
			if (name.endsWith(StringDecoder.decode(""))
					|| StringDecoder.decode("").equals(name)) {
				return tempFileItem(FileScanner.this, file.getAbsolutePath(), file.length());
			}
			return null;
		}
	}

	/**
	 * Accepts a path ending in either of two suffixes; unlike the other file filters it consults
	 * no exclude list.
	 */
	public final class LogFileFilter extends ScanFilter {
		private LogFileFilter() {
		}

		@Override
		public ScanItem matches(File file) {
			String path = file.getAbsolutePath();
			if (!path.endsWith(StringDecoder.decode(""))
					&& !path.endsWith(StringDecoder.decode(""))) {
				return null;
			}
			return logFileItem(FileScanner.this, path, file.length());
		}
	}

	private static final String[] unusedExcludes = new String[] {StringDecoder.decode(""), StringDecoder.decode("")};
	
	@SuppressLint("NewApi")
	private void scanEmptyFolders(int progress) {
		Cursor c = null;
		try {
			c = BoostApplication.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri(mediaVolume), 
					new String[] {StringDecoder.decode("")}, 
					StringDecoder.decode(""), 
					new String[] {Integer.toString(MtpConstants.FORMAT_ASSOCIATION)}, 
					null);
			// A null cursor returns without any progress report, while an empty result reports the
			// whole progress slice at once.
			if (c == null)
				return;
			
			int count = c.getCount();
			if (count == 0) {
				task.onProgress(progress, null);
				return;
			}
			
			int index = 0;
			while (c.moveToNext()) {
				if (cancelled)
					return;
				String path = c.getString(0);
				File f = new File(path);
				if (f.exists()) {
					String[] list = f.list();
					if (list == null || list.length == 0) {
						boolean excluded = false;
						for (String root : rootPaths) {
							for (String exclude : emptyFolderExcludes) {
								String excludePath = new File(root, exclude).getAbsolutePath();
								if (path.equals(excludePath)) {
									excluded = true;
									break;
								}
							}
							if (excluded)
								break;
						}
						if (!excluded) {
							createEmptyFolderItem(path, f.length());
						}
					}
				}
				// Each row gets its own share of this type's progress slice, based on its index
				// among count rows.
				int perProgress = progressOf(progress, index, count);
				task.onProgress(perProgress, path);
				index++;
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
	}

	@SuppressLint("NewApi")
	private void scanLargeFiles(int progress) {
		Cursor c = null;
		try {
			c = BoostApplication.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri(mediaVolume), 
					new String[] {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, 
					StringDecoder.decode(""), 
					null, 
					null);
			if (c == null)
				return;
			
			int count = c.getCount();
			if (count == 0) {
				task.onProgress(progress, null);
				return;
			}
			
			int index = 0;
			while (c.moveToNext()) {
				if (cancelled)
					return;
				String path = c.getString(0);
				long length = c.getLong(1);
				long duration = c.getLong(2);
				File f = new File(path);
				if (new File(path).exists()) {
					createLargeFileItem(f, path, length, duration);
				}
				int perProgress = progressOf(progress, index, count);
				task.onProgress(perProgress, path);
				index++;
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * The file walk has no media duration, so -1 is passed in its place; the MediaStore pass fills
	 * duration from its column instead.
	 */
	public final class LargeFileFilter extends ScanFilter {
		private LargeFileFilter() {
		}

		@Override
		public ScanItem matches(File file) {
			long length = file.length();
			if (length >= LARGE_SIZE) {
				long duration = -1;
				return largeFileItem(FileScanner.this, file,
						file.getAbsolutePath(), length, duration);
			}
			return null;
		}
	}

	@SuppressLint("NewApi")
	private void scanLogFiles(int progress) {
		Cursor c = null;
		try {
			c = BoostApplication.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri(mediaVolume), 
					new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, 
					mediaSelection, 
					new String[] {StringDecoder.decode("")}, 
					null);
			if (c == null)
				return;
			
			int count = c.getCount();
			if (count == 0) {
				task.onProgress(progress, null);
				return;
			}
			
			int index = 0;
			while (c.moveToNext()) {
				if (cancelled)
					return;
				String path = c.getString(0);
				long length = c.getLong(1);
				if (new File(path).exists()) {
					createLogFileItem(path, length);
				}
				int perProgress = progressOf(progress, index, count);
				task.onProgress(perProgress, path);
				index++;
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Gives each type in scanTypes an equal share of progress by index. onTypeFinished follows
	 * each pass even if that pass returned early on cancel. This method returns true on every
	 * path.
	 */
	private boolean scanMediaStore(int progress) {
		if (cancelled)
			return true;

		int scanTypeCount = scanTypes.size();
		for (int i = 0; i < scanTypeCount; i++) {
			int perProgress = progressOf(progress, i, scanTypeCount);
			ScanType scanType = scanTypes.get(i);
			if (scanType == ScanType.EMPTY_FOLDER) {
				scanEmptyFolders(perProgress);
			} else if (scanType == ScanType.APK_FILE) {
				scanApkFiles(perProgress);
			} else if (scanType == ScanType.TEMP_FILE) {
				scanTempFiles(perProgress);
			} else if (scanType == ScanType.LOG_FILE) {
				scanLogFiles(perProgress);
			} else if (scanType == ScanType.LARGE_FILE) {
				scanLargeFiles(perProgress);
			} else {
				task.onProgress(perProgress, null);
			}
			task.onTypeFinished(scanType, totals.get(scanType));
		}

		return true;
	}

	@SuppressLint("NewApi")
	private void scanApkFiles(int progress) {
		Cursor c = null;
		try {
			c = BoostApplication.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri(mediaVolume), 
					new String[]{StringDecoder.decode("")}, 
					mediaSelection, 
					new String[] {StringDecoder.decode("")}, 
					null);
			if (c == null)
				return;
			
			int count = c.getCount();
			if (count == 0) {
				task.onProgress(progress, null);
				return;
			}
			
			int index = 0;
			while (c.moveToNext()) {
				if (cancelled)
					return;
				String path = c.getString(0);
				int perProgress = progressOf(progress, index, count);
				task.onProgress(perProgress, path);
				index++;
				File file = new File(path);
				if (file.exists()) {
					boolean excluded = false;
					for (String root : rootPaths) {
						for (String exclude : apkExcludes) {
							String excludePath = new File(root, exclude).getAbsolutePath();
							if (path.startsWith(excludePath)) {
								excluded = true;
								break;
							}
						}
						if (excluded)
							break;
					}
					if (!excluded) {
						createApkItem(file, path);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
	}

	@SuppressLint("NewApi")
	private void scanTempFiles(int progress) {
		Cursor c = null;
		try {
			c = BoostApplication.getInstance().getContentResolver().query(
					MediaStore.Files.getContentUri(mediaVolume), 
					new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, 
					StringDecoder.decode(""), 
					null, 
					null);
			if (c == null)
				return;
			
			int count = c.getCount();
			if (count == 0) {
				task.onProgress(progress, null);
				return;
			}
			
			int index = 0;
			while (c.moveToNext()) {
				if (cancelled)
					return;
				String path = c.getString(0);
				long length = c.getLong(1);
				File f = new File(path);
				if (f.exists() && f.isFile()) {
					boolean excluded = false;
					for (String root : rootPaths) {
						String[] tempExcludes = getTempExcludes();
						for (String exclude : tempExcludes) {
							String excludePath = new File(root, exclude).getAbsolutePath();
							if (path.startsWith(excludePath)) {
								excluded = true;
								break;
							}
						}
						if (excluded)
							break;
					}
					if (!excluded) {
						createTempFileItem(path, length);
					}
				}
				int perProgress = progressOf(progress, index, count);
				task.onProgress(perProgress, path);
				index++;
			}
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Walks each root's top-level entries. When AppNames.hasAccessiblePath rejects the roots, the
	 * current totals are reported unchanged. With no filter installed at all, every type is
	 * finished with 0.
	 */
	private void scanFileSystem(int progress) {
		if (cancelled)
			return;
		if (!AppNames.hasAccessiblePath(rootPaths)) {
			task.onProgress(progress, null);
			for (ScanType st : scanTypes)
				task.onTypeFinished(st, totals.get(st));
			return;
		}
		if (filter == null && folderFilter == null) {
			reportProgress(null, progress);
			for (ScanType st : scanTypes)
				task.onTypeFinished(st, 0);
			return;
		}
		int pathCount = rootPaths.length;
		if (pathCount == 0)
			task.onProgress(progress, null);
		// Per-root progress values; when this is null, each root's group progress falls back to 0.
		int[] allProgress = splitProgress(null, rootPaths, progress);
		for (int i = 0; i < pathCount; i++) {
			currentPath = rootPaths[i];
			File rootFile = new File(currentPath);
			int groupProgress = allProgress == null ? 0 : allProgress[i];
			String[] children = rootFile.list();
			// An empty or unreadable root is skipped, but types are still finished if it is the
			// last root, so onTypeFinished fires once per type however many roots were empty.
			if (children == null || children.length == 0) {
				task.onProgress(groupProgress, null);
				if (i == pathCount - 1) {
					for (ScanType st : scanTypes)
						task.onTypeFinished(st, totals.get(st));
				}
				continue;
			}

			int itemCount = children.length;
			int itemIndex = 0;
			for (String s : children) {
				if (cancelled)
					return;
				int itemProgress = progressOf(groupProgress, itemIndex,
						itemCount);
				itemIndex++;
				// Each top-level child starts at ROOT_DEPTH, which is the level EmptyFolderFilter
				// expects.
				scanRecursive(new File(currentPath, s), ROOT_DEPTH,
						itemProgress, currentPath);
			}
			if (i == pathCount - 1) {
				for (ScanType st : scanTypes)
					task.onTypeFinished(st, totals.get(st));
			}
		}
	}

	private boolean isJunkExtension(String ext) {
		if (ext == null)
			return false;
		ext = SettingsStore.getExtension(ext);
		if (ext == null || ext.length() > 6) {
			return false;
		}
		if (ext.length() < 3)
			return false;
		ext = ext.toLowerCase();
		for (String s : junkExtensions) {
			if (s.equals(ext))
				return true;
		}
		return false;
	}
	
	private final String[] junkExtensions = new String[] { StringDecoder
			.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("") };
	
	private static final String[] thumbnailSubdirs = new String[] { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode("") };
	
	public static final String[] apkExcludes = new String[] {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("") };

	@SuppressLint("NewApi")
	private void scanThumbnails() {
		ArrayList<String> hasBuitInPhonePaths = new ArrayList<String>();
		for (String root : rootPaths) {
			for (String s : thumbnailSubdirs) {
				File f = new File(root, s);
				if (!f.exists() || !f.isDirectory())
					continue;
				addThumbnailItem(f);
				hasBuitInPhonePaths.add(f.getAbsolutePath());
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			File publicPictureDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File f = new File(publicPictureDir, StringDecoder.decode(""));
			if (f.exists() && f.isDirectory()) {
				if (!hasBuitInPhonePaths.contains(f.getAbsolutePath()))
					addThumbnailItem(f);
			}
		}
		// Reports the accumulated thumbnail total once, after both the per-root and the DCIM
		// checks.
		task.onTypeFinished(thumbnailType, totals.get(thumbnailType));
	}

	/**
	 * When the parser returns no info, or the info yields no item, nothing is counted and null is
	 * returned, which ApkFileFilter passes on as no match.
	 */
	private ScanItem createApkItem(File file, String path) {
		ApkInfo info = ApkInfoParser.getInstance().parse(path);
		ScanItem item;
		if (info != null) {
			item = info.toScanItem();
		} else {
			item = null;
		}
		if (item == null) {
			return null;
		}
		totals.put(ScanType.APK_FILE, totals.get(ScanType.APK_FILE) + item.size);
		if (!cancelled) {
			listener.onItemFound(ScanType.APK_FILE, item);
		}
		return item;
	}

	/**
	 * The size recorded is File.length() of the directory itself, and the count is always 1.
	 */
	private ScanItem createEmptyFolderItem(String path, long size) {
		ScanItem item = new ScanItem();
		item.type = ScanType.EMPTY_FOLDER;
		item.path = path;
		item.directory = true;
		item.size = size;
		item.count = 1;
		totals.put(item.type, totals.get(item.type) + item.size);
		if (!cancelled) {
			listener.onItemFound(item.type, item);
		}
		return item;
	}

	/**
	 * Items are marked neither deletable nor hidden, and fileType is derived from the file name.
	 */
	private ScanItem createLargeFileItem(File file, String path, long size,
			long duration) {
		LargeFileItem item = new LargeFileItem();
		item.duration = duration;
		item.type = ScanType.LARGE_FILE;
		item.name = file.getName();
		item.lastModified = file.lastModified();
		item.fileType = FileTypes.fromName(item.name);
		item.path = path;
		item.count = 1;
		item.size = size;
		item.deletable = false;
		item.hidden = false;
		totals.put(item.type, totals.get(item.type) + item.size);
		if (!cancelled) {
			listener.onItemFound(item.type, item);
		}
		return item;
	}

	private ScanItem createLogFileItem(String path, long size) {
		ScanItem item = new ScanItem();
		item.type = ScanType.LOG_FILE;
		item.path = path;
		item.count = 1;
		item.size = size;
		totals.put(item.type, totals.get(item.type) + item.size);
		if (!cancelled) {
			listener.onItemFound(item.type, item);
		}
		return item;
	}

	private ScanItem createTempFileItem(String path, long size) {
		ScanItem item = new ScanItem();
		item.type = ScanType.TEMP_FILE;
		item.path = path;
		item.size = size;
		item.count = 1;
		totals.put(item.type, totals.get(item.type) + item.size);
		if (!cancelled) {
			listener.onItemFound(item.type, item);
		}
		return item;
	}

	/**
	 * Count and size come from AppNames.countAndSize: element 0 is narrowed to int for the count
	 * and element 1 is the size.
	 */
	private void addThumbnailItem(File dir) {
		ScanItem item = new ScanItem();
		item.type = ScanType.THUMBNAIL;
		item.path = dir.getAbsolutePath();
		item.directory = true;
		item.deletable = false;
		item.hidden = false;
		long[] ns = AppNames.countAndSize(dir, 20);
		item.count = (int) ns[0];
		item.size = ns[1];
		totals.put(item.type, totals.get(item.type) + item.size);
		if (!cancelled) {
			listener.onItemFound(item.type, item);
		}
	}

	private boolean shouldSkip(int level, String path, String root) {
		if (level < SKIP_ALL_LEVEL) {
			return true;
		}
		if (externalRoot != null && level < ROOT_SKIP_LEVEL) {
			if (path.toLowerCase().startsWith(externalRoot)) {
				return true;
			}
		}
		if (level < ROOT_SKIP_LEVEL) {
			root = new File(root, StringDecoder.decode(""))
					.getAbsolutePath();
			if (path.toLowerCase().startsWith(root)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Thumbnails always go first. Because scanMediaStore returns true, the && short-circuit sends
	 * control to scanFileSystem only when the SDK is below Honeycomb.
	 */
	private void scanStorage(int progress) {
		if (thumbnailType != null)
			scanThumbnails();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && scanMediaStore(progress)) {
		} else {
			scanFileSystem(progress);
		}
	}

	/**
	 * A null file is reported with an empty path string instead of a null path.
	 */
	private void reportProgress(File file, int progress) {
		String path = file == null ? "" : file
				.getAbsolutePath();
		task.onProgress(progress, path);
	}

	/**
	 * Depth-first walk. depth is set before folderFilter runs so EmptyFolderFilter sees the
	 * current level: for root /r, /r/a is level 1 and gets reported when empty, while /r/a/b is
	 * level 2 and is ignored. A directory's progress slice is split among its children, and an
	 * empty directory reports its own progress.
	 */
	private void scanRecursive(File file, int level, int progress,
			String root) {
		if (cancelled) {
			return;
		}

		this.depth = level;
		if (file.isDirectory()) {
			if (folderFilter != null) {
				folderFilter.collect(file);
			}
			File[] children = file.listFiles();
			if (children == null || children.length <= 0) {
				reportProgress(file, progress);
				return;
			}
			int childCount = children.length;
			for (int i = 0; i < childCount; i++) {
				int perProgress = progressOf(progress, i, childCount);
				scanRecursive(children[i], level + 1, perProgress, root);
			}
		} else {
			if (filter != null) {
				filter.collect(file);
			}
			reportProgress(file, progress);
		}
	}

	/**
	 * Filters link in two ways: next forms a chain that runs ahead of this filter, and children
	 * are alternatives tried after it. The private constructor limits subclasses to the nested
	 * ones in this class.
	 */
	public abstract class ScanFilter {
		private ScanFilter next;
		private List<ScanFilter> children;

		private ScanFilter() {
		}

		public final void addChild(ScanFilter child) {
			if (children == null) {
				children = new ArrayList<ScanFilter>();
			}
			children.add(child);
		}

		/**
		 * The next filter's results are collected first, so they come before this filter's own
		 * match in the list. Children are tried only when this filter returns null. The method
		 * returns null when nothing matched anywhere.
		 */
		public final List<ScanItem> collect(File file) {
			List<ScanItem> items = null;
			if (next != null) {
				items = next.collect(file);
			}
			ScanItem i = matches(file);
			if (i != null) {
				if (items == null)
					items = new ArrayList<ScanItem>(1);
				items.add(i);
				return items;
			} else {
				if (children == null)
					return items;
				// only the first matching child contributes an item
				for (ScanFilter child : children) {
					ScanItem ci = child.matches(file);
					if (ci != null) {
						if (items == null)
							items = new ArrayList<ScanItem>(1);
						items.add(ci);
						break;
					}
				}
				return items;
			}
		}

		public final void setNext(ScanFilter next) {
			this.next = next;
		}

		public abstract ScanItem matches(File file);
	}

	public static interface FileListener {
		void accept(File file);
	}

	/**
	 * running stays true for the whole scan. The scan runs on the calling thread, so this method
	 * returns only when it has finished or been cancelled.
	 */
	@Override
	public void startScan(int progress) {
		running = true;
		scanStorage(progress);
		running = false;
	}
}
