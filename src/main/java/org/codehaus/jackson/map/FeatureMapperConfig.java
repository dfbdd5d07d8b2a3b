/*
 * Adds a bitmask of on/off features to a mapper configuration. Each feature owns the bits given by
 * its getMask. isEnabled tests those bits, while the deprecated enable, disable and set change the
 * flags in place. Constructors either copy the source's flags or take an explicit flag set.
 * collectFeatureDefaults builds a starting mask from an enum's enabled-by-default constants.
 */
package org.codehaus.jackson.map;

import org.codehaus.jackson.map.MapperConfig.Base;
import org.codehaus.jackson.map.MapperConfig.ConfigFeature;
import org.codehaus.jackson.map.introspect.VisibilityChecker;
import org.codehaus.jackson.map.jsontype.SubtypeResolver;
import org.codehaus.jackson.map.type.TypeFactory;

public abstract class FeatureMapperConfig<CFG extends ConfigFeature, T extends FeatureMapperConfig<CFG, T>>
                                                                                                           extends MapperConfig<T> {

  /**
   * Bitfield (set of flags) of all features;
   */
  public int _featureFlags;

  public FeatureMapperConfig(FeatureMapperConfig<CFG, T> src) {
    super(src);
    this._featureFlags = src._featureFlags;
  }

  public FeatureMapperConfig(FeatureMapperConfig<CFG, T> src,
      Base base,
      SubtypeResolver str) {
    super(src, base, str);
    this._featureFlags = src._featureFlags;
  }

  /**
   * Copies the rest of the source configuration but replaces its flags with mapperFeatures.
   */
  public FeatureMapperConfig(
      FeatureMapperConfig<CFG, T> src,
      int mapperFeatures) {
    super(src);
    this._featureFlags = mapperFeatures;
  }

  public FeatureMapperConfig(
      ClassIntrospector<? extends BeanDescription> s,
      AnnotationIntrospector ai,
      VisibilityChecker<?> vc,
      SubtypeResolver str,
      PropertyNamingStrategy pns,
      TypeFactory tf,
      HandlerInstantiator hi,
      int mapperFeatures) {
    super(s, ai, vc, str, pns, tf, hi);
    this._featureFlags = mapperFeatures;
  }

  /**
   * Example: with constants masked 1, 2 and 4, where the first and third are enabled by default,
   * the result is 1 | 4 = 5.
   */
  public static <F extends Enum<F> & ConfigFeature> int collectFeatureDefaults(
      Class<F> enumClass) {
    int flags = 0;
    for (F value : enumClass.getEnumConstants()) {
      if (value.enabledByDefault()) {
	flags |= value.getMask();
      }
    }
    return flags;
  }

  @Override
  public boolean isEnabled(ConfigFeature f) {
    // True if any bit of the mask is set. For a single-bit mask, this tests that one feature.
    return (_featureFlags & f.getMask()) != 0;
  }

  @Deprecated
  public void enable(CFG f) {
    _featureFlags |= f.getMask();
  }

  @Deprecated
  public void disable(CFG f) {
    // Example: flags 5 with mask 4 gives 5 & ~4 = 1, and all other bits stay as they were.
    _featureFlags &= ~f.getMask();
  }

  @Deprecated
  public void set(CFG f, boolean state) {
    if (state) {
      enable(f);
    } else {
      disable(f);
    }
  }

  public abstract T with(CFG... features);

  public abstract T without(CFG... features);
}
