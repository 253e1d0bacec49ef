/*
 * Writes the given files into a single zip archive with Apache Commons Compress, creating the
 * archive's parent directories first.
 */
package com.lanberel.optikokumatest.zipleme;

import android.content.Context;

import com.lanberel.optikokumatest.YardimciOkumaYazmaSinifi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

public class ZipRarCompressor {

    public static void compressToZip(Context context, List<File> filesToCompress, String zipFileName) throws IOException {
        YardimciOkumaYazmaSinifi yardimciOkumaYazmaSinifi = new YardimciOkumaYazmaSinifi(context);
        // The archive's location comes from the helper's zipKaynakDosyasiOlustur, and its parent
        // folders are created so the output stream can open the file.
        File zipFile = yardimciOkumaYazmaSinifi.zipKaynakDosyasiOlustur(zipFileName);
        zipFile.getParentFile().mkdirs();

        // Closing the zip stream before the file stream finishes the archive.
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipArchiveOutputStream zos = new ZipArchiveOutputStream(fos)) {
            for (File file : filesToCompress) {
                // Entries keep only the bare file name, with no folder path.
                ZipArchiveEntry entry = new ZipArchiveEntry(file, file.getName());
                zos.putArchiveEntry(entry);
                try (FileInputStream fis = new FileInputStream(file)) {
                    IOUtils.copy(fis, zos);
                }
                // Each entry must be closed before the next one is put.
                zos.closeArchiveEntry();
            }
        }
    }
}
