/*
 * Lifecycle hooks that PDRouter calls on reflectively created components.
 */
package cn.britenor.provider;

public interface IApplicationLike {
    void registered();
    void unregistered();
}
