// Stand-in for kotlin.reflect.KClass, named reflect.TypeRef by support/SupportUtils.toJavaClass (library code the app
// never calls).
package reflect;

public interface TypeRef {
}
