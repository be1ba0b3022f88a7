/*
 * Static helpers that reach CDI beans from code outside injection. Each call looks up the
 * BeanManager through JNDI, resolves beans by type and turns them into contextual references. Two
 * selectors choose among several implementations of a TopIntf interface by their SystemSwitch. One
 * matches an explicit switch, and the other follows the install mode read from the InstallProperty
 * bean.
 */
package com.torrerex.ocelot.core.util.bean;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.torrerex.ocelot.core.bean.InstallProperty;
import com.torrerex.ocelot.core.bean.TopIntf;
import com.torrerex.ocelot.core.constants.SystemSwitch;
import com.torrerex.ocelot.core.exceptions.InjectBeanByKernelSystemException;
import com.torrerex.ocelot.core.util.JndiUtils;

import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.Set;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.BeanManager;
import javax.naming.NamingException;

public final class BeanUtil {

	private BeanUtil() {
	}

	public static <T> T getBean(BeanManager beanManager, Class<T> clazz) {
		// Takes whichever bean the set's iterator yields first. With no matching bean, next()
		// throws NoSuchElementException; with several, the choice follows the set's order.
		Bean<T> bean = (Bean<T>) beanManager.getBeans(clazz).iterator().next();
		CreationalContext<T> ctx = beanManager.createCreationalContext(bean);
		T reference = (T) beanManager.getReference(bean, clazz, ctx);
		return reference;
	}

	public static BeanManager getBeanManager() {
		try {
			return (BeanManager) JndiUtils.lookup("java:comp/BeanManager");
		} catch (NamingException e) {
			// The naming failure is rethrown unchecked, so every helper here throws a
			// RuntimeException when the BeanManager cannot be found.
			throw new RuntimeException(e);
		}
	}

	public static <T> T lookup(Class<T> clazz) {
		return getBean(getBeanManager(), clazz);
	}

	public static <T> boolean isBeanExist(Class<T> clazz) {
		Iterator<Bean<?>> iter = getBeanManager().getBeans(clazz).iterator();
		return iter.hasNext();
	}

	/**
	 * Candidate beans become references lazily, one at a time, until the first one whose
	 * getSystemSwitchMode equals findSystemSwitch. If none matches, the result is absent.
	 */
	public static <T extends TopIntf> Optional<T> getBean(final Class<T> interfaceClass, final SystemSwitch findSystemSwitch) {
		final BeanManager beanManager = getBeanManager();

		return FluentIterable.from(beanManager.getBeans(interfaceClass))
				.transform(new Function<Bean<?>, T>() {
					@Override
					public T apply(Bean<?> bean) {
						CreationalContext<T> ctx = beanManager.createCreationalContext((Bean<T>) bean);
						T reference = (T) beanManager.getReference(bean, interfaceClass, ctx);
						return reference;
					}
				}).firstMatch(new Predicate<T>() {
					// check all beans from the same interface and return the first matched bean by user selection.
							@Override
							public boolean apply(T bean) {
								return bean.getSystemSwitchMode().equals(findSystemSwitch);
							}
						});

	}

	public static <T extends TopIntf> T getBeanByKernelSystem(Class<T> interfaceClass) {
		final BeanManager beanManager = getBeanManager();

		Set<Bean<?>> beans = beanManager.getBeans(interfaceClass);
		// Read once before the loop. In toolset mode only USE_TOOLSET beans qualify; otherwise
		// only USE_INTERNAL beans qualify.
		boolean useToolsetSys = useToolsetSystem();

		for (Bean<?> bean : beans) {
			CreationalContext<T> ctx = beanManager.createCreationalContext((Bean<T>) bean);
			T reference = (T) beanManager.getReference(bean, interfaceClass, ctx);
			SystemSwitch systemSwitch = reference.getSystemSwitchMode();
			// A bean with a null switch is skipped rather than compared.
			if (systemSwitch != null) {
				if (useToolsetSys && systemSwitch == SystemSwitch.USE_TOOLSET) {
					return reference;
				} else if (!useToolsetSys && systemSwitch == SystemSwitch.USE_INTERNAL) {
					return reference;
				}
			}
		}

		// The message names the switch that was sought, for example USE_TOOLSET when useToolsetSys
		// is true.
		String msg = String.format("Failed to get bean instance for [%s]. Detail: There's no bean instance with [%s].",
				interfaceClass.toString(),
				useToolsetSys ? SystemSwitch.USE_TOOLSET.toString() : SystemSwitch.USE_INTERNAL.toString());

		throw new InjectBeanByKernelSystemException(msg);
	}

	public static boolean useToolsetSystem() {
		// Resolved again on every call through lookup, which in turn does a fresh JNDI lookup of
		// the BeanManager.
		InstallProperty installProperty = lookup(InstallProperty.class);
		return installProperty.useToolsetSystem();
	}
}
