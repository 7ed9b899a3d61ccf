/*
 * Exposes the Kotlin COROUTINE_SUSPENDED marker, which a suspending function returns when it
 * suspends instead of finishing.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class CoroutineSupport {
	public static Object getCOROUTINE_SUSPENDED() {
		return CoroutineSingletons.COROUTINE_SUSPENDED;
	}

	public static void getCOROUTINE_SUSPENDED$annotations() {}
}
