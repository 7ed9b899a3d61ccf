/*
 * One pending task of the background-work service: its progress (-1 when unknown, else 0..100),
 * title and text. Two entries are equal when all three are, so an update that changes nothing is
 * seen as such.
 */
package unnamed;

import java.util.Objects;

public final class ServiceTask {
    public final int progress;
    public final String title;
    public final String text;

    public ServiceTask(int progress, String title, String text) {
        this.progress = progress;
        this.title = title;
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServiceTask && ((ServiceTask) other).progress == progress
                && Objects.equals(((ServiceTask) other).title, title) && Objects.equals(((ServiceTask) other).text, text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(progress, title, text);
    }
}
