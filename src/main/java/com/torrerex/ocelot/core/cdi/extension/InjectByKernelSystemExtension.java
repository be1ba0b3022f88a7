/*
 * Observes each injection target the container builds and collects the fields marked with
 * InjectByKernelSystem, walking up through the superclasses. For a type with such fields, it wraps
 * the container's injection target. The wrapper lets normal injection run first, then sets each
 * marked field from BeanUtil.getBeanByKernelSystem. Every other lifecycle call goes straight to
 * the container's target. A marked field whose type is not a TopIntf stops the observer while the
 * container is starting up, before any instance exists.
 */
package com.torrerex.ocelot.core.cdi.extension;

import com.torrerex.ocelot.core.bean.TopIntf;
import com.torrerex.ocelot.core.exceptions.InjectBeanByKernelSystemException;
import com.torrerex.ocelot.core.util.bean.BeanUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.Extension;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.enterprise.inject.spi.InjectionTarget;
import javax.enterprise.inject.spi.ProcessInjectionTarget;

/**
 * Fills the fields marked with {@link InjectByKernelSystem} after the container has injected the
 * instance: USE_TOOLSET when the toolset system is in use, else USE_INTERNAL.
 */
public class InjectByKernelSystemExtension implements Extension {

    public <T> void processInjectionTarget(@Observes ProcessInjectionTarget<T> pit) {
        final List<Field> fields = new ArrayList<>();
        // The loop includes superclasses, so marked fields inherited from a base bean are filled
        // as well; it ends when getSuperclass() returns null.
        for (Class<?> type = pit.getAnnotatedType().getJavaClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectByKernelSystem.class)) {
                    if (!TopIntf.class.isAssignableFrom(field.getType())) {
                        throw new InjectBeanByKernelSystemException(
                                String.format(InjectBeanByKernelSystemException.INVALID_TYPE, field.getType().getName()));
                    }
                    // Private fields can then be set by injectField on every later instance
                    // without repeating the check.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        // Types without marked fields keep the container's own injection target unchanged.
        if (fields.isEmpty()) {
            return;
        }

        final InjectionTarget<T> delegate = pit.getInjectionTarget();
        pit.setInjectionTarget(new InjectionTarget<T>() {
            @Override
            public void inject(T instance, CreationalContext<T> ctx) {
                // The container's own injection runs first; the marked fields are then set before
                // the container calls postConstruct, so they are ready there.
                delegate.inject(instance, ctx);
                for (Field field : fields) {
                    injectField(instance, field);
                }
            }

            @Override
            public void postConstruct(T instance) {
                delegate.postConstruct(instance);
            }

            @Override
            public void preDestroy(T instance) {
                delegate.preDestroy(instance);
            }

            @Override
            public T produce(CreationalContext<T> ctx) {
                return delegate.produce(ctx);
            }

            @Override
            public void dispose(T instance) {
                delegate.dispose(instance);
            }

            @Override
            public Set<InjectionPoint> getInjectionPoints() {
                return delegate.getInjectionPoints();
            }
        });
    }

    private static void injectField(Object instance, Field field) {
        // The cast cannot fail, because processInjectionTarget accepted only TopIntf field types.
        Class<? extends TopIntf> type = field.getType().asSubclass(TopIntf.class);
        // fails with FAILED_FIND_INST's message when no bean of the type has the selected mode
        TopIntf bean = BeanUtil.getBeanByKernelSystem(type);
        try {
            field.set(instance, bean);
        } catch (IllegalAccessException e) {
            throw new InjectBeanByKernelSystemException(String.format(InjectBeanByKernelSystemException.FAILED_INJECT,
                    field.getName(), type.getName(), e.getMessage()), e);
        }
    }
}
