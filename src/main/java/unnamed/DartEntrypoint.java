/*
 * Value object that names a Dart entry point: an asset bundle path and the function to run. An
 * optional library URI is stored but plays no part in equality, hashing or the string form.
 * createDefault builds an entry point for "main" from the app's asset path, but only once the
 * engine state reports that it is initialized.
 */
package unnamed;

@SuppressWarnings({"JavaDoc", "unused"})
public final class DartEntrypoint {

  public final String bundlePath;

  public final String unusedPath;

  public final String functionName;

  public DartEntrypoint(String assetsDirectory, String assetsLibraryUri, String functionName) {
    this.bundlePath = assetsDirectory;
    this.unusedPath = assetsLibraryUri;
    this.functionName = functionName;
  }

  public DartEntrypoint(String assetsDirectory, String functionName) {
    this.bundlePath = assetsDirectory;
    this.unusedPath = null;
    this.functionName = functionName;
  }

  public static DartEntrypoint createDefault() {
    EngineState engineState = (EngineState) AppMetadata.getInstance().engineState;
    if (engineState.initialized) {
      return new DartEntrypoint((String) ((AppMetadata) engineState.applicationInfo).assetPath, "main");
    } else {
      // If fail returns instead of throwing, the caller gets null.
      IteratorUtil.fail("DartEntrypoints can only be created once a FlutterEngine is created.");
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // An exact class match is required, so an instance of any other class never counts as equal.
    if (o == null || DartEntrypoint.class != o.getClass()) return false;

    @SuppressWarnings("PMD.CloseResource")
    DartEntrypoint entrypoint = (DartEntrypoint) o;

    // Both bundlePath and functionName must be non-null, because equals and hashCode call methods
    // on them. Two entry points that differ only in unusedPath are equal.
    if (!bundlePath.equals(entrypoint.bundlePath)) {
      return false;
    }
    return functionName.equals(entrypoint.functionName);
  }

  @Override
  public int hashCode() {
    int result = bundlePath.hashCode();
    result = 31 * result + functionName.hashCode();
    return result;
  }

  @Override
  public String toString() {
    StringBuilder  sb = new StringBuilder("DartEntrypoint( ");
    sb.append("bundle path: ").append(bundlePath)
        .append(", function: ").append(functionName)
        .append(" )");
    return sb.toString();
  }
}
