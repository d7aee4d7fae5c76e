package wfbh;

@d26("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface z16 {
}
