package org.codehaus.jackson.map.introspect;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * Lookup from Visibility ordinal to a case number 1 to 5. Unset entries stay 0, which matches no
 * case.
 */
public final class VisibilitySwitchMap {

  // Maps each Visibility constant to its case label in switch statements
  public static final int[] $SwitchMap$org$codehaus$jackson$annotate$JsonAutoDetect$Visibility = new int[JsonAutoDetect.Visibility
      .values().length];

  static {
    try {
      // Each entry is guarded separately, so a constant absent from the runtime Jackson leaves
      // only its own slot at 0.
      $SwitchMap$org$codehaus$jackson$annotate$JsonAutoDetect$Visibility[JsonAutoDetect.Visibility.ANY
	  .ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      $SwitchMap$org$codehaus$jackson$annotate$JsonAutoDetect$Visibility[JsonAutoDetect.Visibility.NONE
	  .ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      $SwitchMap$org$codehaus$jackson$annotate$JsonAutoDetect$Visibility[JsonAutoDetect.Visibility.NON_PRIVATE
	  .ordinal()] = 3;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      $SwitchMap$org$codehaus$jackson$annotate$JsonAutoDetect$Visibility[JsonAutoDetect.Visibility.PROTECTED_AND_PUBLIC
	  .ordinal()] = 4;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
    try {
      $SwitchMap$org$codehaus$jackson$annotate$JsonAutoDetect$Visibility[JsonAutoDetect.Visibility.PUBLIC_ONLY
	  .ordinal()] = 5;
    } catch (NoSuchFieldError e) {
      // constant missing at runtime
    }
  }
}
