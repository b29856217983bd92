/*
 * Process-wide registry with two name-keyed maps: services hold any object stored by callers, and
 * components hold IApplicationLike instances that it builds by reflection from a class name. Null
 * names or values are ignored, and a name that is stored again replaces the old service.
 */
package cn.britenor.provider;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class PDRouter {
    /**
     * The holder is read in a static initializer, so the single instance is created as soon as
     * PDRouter itself is initialized.
     */
    public static PDRouter instance = RouterHolder.holder;
    private PDRouter(){
    }
    private final HashMap<String,Object> services = new HashMap<>();
    private final HashMap<String, IApplicationLike> components = new HashMap<>();

    public void addService(String serviceName,Object service){
        if(serviceName == null || service == null){
            return;
        }
        Log.d("PDRouter","注册服务 serviceName "+serviceName+" -实现 "+service);
        services.put(serviceName,service);
    }
    public Object getService(String serviceName){
        if(serviceName == null){
            return null;
        }
        return services.get(serviceName);
    }
    public void removeService(String serviceName){
        if(serviceName == null){
            return;
        }
        Log.d("PDRouter","卸载服务serviceName"+serviceName);
        services.remove(serviceName);
    }
    public void registerComponent(String  componentName){
            if(TextUtils.isEmpty(componentName)){
                return;
            }
            if(components.containsKey(componentName)){
                return;
            }
            try {
                // The name must be a fully qualified class with an accessible no-argument
                // constructor. registered() runs before put, so if it or the instantiation throws,
                // the exception is printed and nothing is stored.
                Class<?> aClass = Class.forName(componentName);
                IApplicationLike component =(IApplicationLike) aClass.newInstance();
                component.registered();
                components.put(componentName,component);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    public void unregisterComponent(String componentName){

            if(TextUtils.isEmpty(componentName)){
                return;
            }
            if(components.containsKey(componentName)){
                components.get(componentName).unregistered();
                components.remove(componentName);
                return;
            }

            // If the name was never registered, a fresh instance is created just to receive
            // unregistered(); the remove that follows then changes nothing.
            try {
                Class<?> aClass = Class.forName(componentName);
                IApplicationLike component =(IApplicationLike) aClass.newInstance();
                component.unregistered();
                components.remove(componentName);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    private static class RouterHolder{
        final static PDRouter holder = new PDRouter();
    }
}
