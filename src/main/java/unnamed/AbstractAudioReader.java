/*
 * Abstract subclass of BackendHelpers that adds no members of its own.
 */
package unnamed;

public abstract class AbstractAudioReader extends BackendHelpers {

}
