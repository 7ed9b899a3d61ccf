package unnamed;

public final class MissingKeyException extends UnsupportedOperationException {
    public final FeatureFlag key;

    public MissingKeyException(FeatureFlag key) {
        this.key = key;
    }

    @Override 
    public final String getMessage() {
        return "Missing " + this.key;
    }
}
