// Stand-in for the game's identifier: a namespace and a path, printed as namespace:path.
package net.minecraft;

public record class_2960(String namespace, String path) {

    public static class_2960 method_43902(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*") ? new class_2960(namespace, path) : null;
    }

    public static class_2960 method_12829(String text) {
        String[] parts = text.split(":", 2);
        return parts.length < 2 ? method_43902("minecraft", text) : method_43902(parts[0], parts[1]);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

}
