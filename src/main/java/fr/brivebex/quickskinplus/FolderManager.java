/*
 * Holds one shared subfolder name, empty by default, and resolves it against a base directory
 * supplied by the caller; an empty name returns the base unchanged.
 */
package fr.brivebex.quickskinplus;

public class FolderManager {
    
    private static String currentFolder = "";
    
    public static String getCurrentFolder() {
        return currentFolder;
    }
    
    public static void setCurrentFolder(String folder) {
        currentFolder = folder;
    }
    
    public static java.nio.file.Path getCurrentPath(java.nio.file.Path baseDir) {
        if (currentFolder.isEmpty()) {
            return baseDir;
        }
        return baseDir.resolve(currentFolder);
    }
}
