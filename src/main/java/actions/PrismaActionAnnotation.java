package actions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Para definir uma PrismaAction, basta colocar essa annotation na classe, com o nome dela.
 *
 * @see PrismaActionInterface
 *
 */
@Target(
	ElementType.TYPE
)

@Retention(
	RetentionPolicy.RUNTIME
)
public @interface PrismaActionAnnotation {
	/**
	 * Matched case-insensitively against the actionName given to PrismaActionCaller. Keep it
	 * unique.
	 */
	String name();
}
