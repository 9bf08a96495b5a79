/*
 * Parses a whole GIF held in a byte array, then renders its frames one at a time into a reusable
 * bitmap. read resets state, parses the header and global colour table, and walks the block
 * stream. For each image it records only the geometry, flags, colour table and the buffer offset
 * of its compressed data. getNextFrame later seeks back to that offset, LZW-decodes the indices,
 * applies the previous frame's disposal to a shared pixel array and writes the result into
 * frameBitmap. advanceFrame and getCurrentDelay step through the frame list and time it, and any
 * reader error sets status to 1, which stops further parsing.
 */
package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.graphics.Bitmap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Decodes GIF data into a sequence of frames.
 */
public class GifDecoder
{
    private static final String TAG = "b";
    protected int loopCount = 1;
    /**
     * 0 means no error, 1 a malformed or truncated stream, and 2 null input to read.
     */
    protected int status;
    /**
     * Holds one data sub-block; a sub-block's length byte is at most 255, so 256 bytes always
     * suffice.
     */
    protected byte[] blockBuffer = new byte[256];
    protected int blockSize = 0;
    protected ByteBuffer buffer;
    protected boolean gctFlag;
    protected int gctSize;

    protected boolean lctFlag;
    protected int lctSize;
    protected int[] gct;
    /**
     * Either the global table or the current frame's local table, chosen at the start of each
     * getNextFrame.
     */
    protected int[] activeColorTable;
    protected int frameCount;
    /**
     * Set to -1 by read; getNextFrame returns null until advanceFrame has moved it to 0.
     */
    protected int frameIndex;
    protected int width;
    protected int height;
    protected int bgColor;
    protected int bgIndex;
    protected int pixelAspect;
    /**
     * Full-canvas ARGB working array composed for each frame; savedPixels receives the bitmap
     * contents from before that frame.
     */
    protected int[] currentPixels;
    protected int[] savedPixels;
    protected byte[] pixelBuffer;
    protected byte[] pixelStack;
    /**
     * prefix, suffix and pixelStack are the LZW string table and output stack, sized for the
     * 4096-entry maximum and reused across frames.
     */
    protected byte[] suffix;
    protected short[] prefix;
    protected GifFrame currentFrame;
    protected ArrayList<GifFrame> frames;
    /**
     * Holds the canvas as it was before the latest frame was drawn; disposal method 3 restores
     * from it.
     */
    protected Bitmap restoreBitmap;
    protected Bitmap frameBitmap;

    public final void advanceFrame()
    {
        // With no frames the index is left unchanged; otherwise it wraps, e.g. index 2 of 3 frames
        // goes to 0.
        if (frameCount > 0)
        {
            frameIndex = ((frameIndex + 1) % frameCount);
        }
    }

    public final int getCurrentDelay()
    {
        int delay = 0;
        // Returns 0 when no frame is selected, including the -1 index right after read.
        if ((frameCount > 0) && (frameIndex >= 0) && (frameIndex < frameCount))
        {
            delay = frames.get(frameIndex).delay;
        }
        return delay;
    }

    public final int getFrameCount()
    {
        return frameCount;
    }

    public final Bitmap getNextFrame()
    {
        GifFrame previousFrame = null;
        if ((frameCount <= 0) || (frameIndex < 0) || (frameBitmap == null))
        {
            return null;
        }
        GifFrame frame = frames.get(frameIndex);
        // A frame without a local table uses the global one; with a local table, a background
        // index equal to the transparent index makes the background colour 0.
        if (frame.localColorTable == null)
        {
            activeColorTable = gct;
        }
        else
        {
            activeColorTable = frame.localColorTable;
            if (bgIndex == frame.transparentIndex)
            {
                bgColor = 0;
            }
        }
        if (activeColorTable == null)
        {
            status = 1;
            return null;
        }
        // the transparent color is cleared while drawing and restored afterwards
        int savedColor;
        // Clearing the transparent entry to 0 makes its pixels skipped in the copy loop below,
        // since entries read from the stream always have full alpha and only this entry and unused
        // slots are 0; the original value is put back at the end.
        if (frame.transparent)
        {
            savedColor = activeColorTable[frame.transparentIndex];
            activeColorTable[frame.transparentIndex] = 0;
        }
        else
        {
            savedColor = 0;
        }

        int currentIndex = frameIndex;
        GifFrame thisFrame = frames.get(currentIndex);
        // Only the frame just before this one in the list counts as previous, so frame 0 never
        // applies a disposal, even when the animation wraps round.
        if (currentIndex - 1 >= 0)
        {
            previousFrame = frames.get(currentIndex - 1);
        }
        int[] pixels = currentPixels;

        // apply the disposal method of the previous frame
        if ((previousFrame != null) && (previousFrame.disposalMethod > 0))
        {
            // Method 1 keeps the last rendered canvas by copying frameBitmap back into the working
            // array.
            if (previousFrame.disposalMethod == 1)
            {
                if (frameBitmap != null)
                {
                    frameBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                }
            }
            if (previousFrame.disposalMethod == 2)
            {
                // Method 2 clears the previous frame's rectangle, clipped to the canvas, to the
                // background colour, or to 0 when this frame is transparent.
                int fillColor = !thisFrame.transparent ? bgColor : 0;
                int rowLimit = Math.min(previousFrame.frameHeight, height - previousFrame.top);
                int columnLimit = Math.min(previousFrame.frameWidth, width - previousFrame.left);
                for (int row = 0; row < rowLimit; row++)
                {
                    int n = (previousFrame.top + row) * width + previousFrame.left;
                    int end = columnLimit + n;
                    for (; n < end; n++)
                    {
                        pixels[n] = fillColor;
                    }
                }
            }
            // Method 3 restores the canvas saved before the previous frame was drawn.
            if (previousFrame.disposalMethod == 3)
            {
                if (restoreBitmap != null)
                {
                    restoreBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                }
            }
        }

        byte[] indexBuffer = pixelBuffer;
        if (thisFrame != null)
        {
            // Seeks to the LZW minimum code size byte whose offset readContents recorded.
            buffer.position(thisFrame.bufferPosition);
        }
        int npix;
        if (thisFrame == null)
        {
            npix = width * height;
        }
        else
        {
            npix = thisFrame.frameWidth * thisFrame.frameHeight;
        }
        // The index buffer is regrown for a frame larger than it; it is a local, so the larger
        // array is not stored back into pixelBuffer.
        if ((indexBuffer == null) || (indexBuffer.length < npix))
        {
            indexBuffer = new byte[npix];
        }
        if (prefix == null)
        {
            prefix = new short[4096];
        }
        if (suffix == null)
        {
            suffix = new byte[4096];
        }
        if (pixelStack == null)
        {
            pixelStack = new byte[4097];
        }

        // LZW decoding of the image data
        int dataSize = readByte();
        // With a minimum code size of 8: clear is 256, end of information 257, the first free
        // table slot 258, and codes start 9 bits wide with mask 511.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int codeSize = dataSize + 1;
        int clearCodeMask = (1 << codeSize) - 1;
        // Root entries: each code below clear decodes to the single index equal to itself.
        for (int code = 0; code < clear; code++)
        {
            prefix[code] = 0;
            suffix[code] = (byte)code;
        }
        int initialCodeSize = codeSize;
        int initialAvailable = available;
        int codeMask = clearCodeMask;
        int pixelCount = 0;
        int bits = 0;
        int top = 0;
        int oldCode = -1;
        int datum = 0;
        int count = 0;
        int blockIndex = 0;
        int first = 0;
        int outIndex = 0;
        while (pixelCount < npix)
        {
            // Output is popped from pixelStack one index per loop turn; a new code is read only
            // when the stack is empty.
            if (top == 0)
            {
                if (bits < codeSize)
                {
                    // load more bytes until a full code is available
                    if (count == 0)
                    {
                        // A zero-length or missing sub-block ends decoding; remaining pixels are
                        // padded after the loop.
                        count = readBlock();
                        if (count <= 0)
                        {
                            break;
                        }
                        blockIndex = 0;
                    }
                    // Bytes are added above the bits already held, so codes are read least
                    // significant bit first, across sub-block boundaries.
                    datum += (blockBuffer[blockIndex] & 0xFF) << bits;
                    bits += 8;
                    blockIndex++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free slot, or end of information, ends decoding; the
                // remaining pixels are filled with 0 below.
                if ((code > available) || (code == endOfInformation))
                {
                    break;
                }
                // A clear code resets the code width and table size, and the next code is handled
                // as a first code.
                if (code == clear)
                {
                    codeSize = initialCodeSize;
                    available = initialAvailable;
                    codeMask = clearCodeMask;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1)
                {
                    pixelStack[top] = suffix[code];
                    top++;
                    oldCode = code;
                    first = oldCode;
                    continue;
                }
                int stackCode;
                // A code equal to the next free slot means the string is the previous string plus
                // its own first index, so that index is pushed and the previous code is expanded.
                if (code == available)
                {
                    pixelStack[top] = (byte)first;
                    stackCode = oldCode;
                    top++;
                }
                else
                {
                    stackCode = code;
                }
                // Walks the prefix chain, pushing suffixes so that popping yields the string in
                // forward order.
                while (stackCode > clear)
                {
                    pixelStack[top] = suffix[stackCode];
                    stackCode = prefix[stackCode];
                    top++;
                }
                first = suffix[stackCode] & 0xFF;
                // Decoding stops once the table is full at 4096 entries.
                if (available >= 4096)
                {
                    break;
                }
                pixelStack[top] = (byte)first;
                top++;
                prefix[available] = (short)oldCode;
                suffix[available] = (byte)first;
                available++;
                // Widens codes when the table size reaches a power of two; e.g. at available 512
                // with mask 511 the width goes from 9 to 10 and the mask to 1023.
                if (((available & codeMask) == 0) && (available < 4096))
                {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = code;
            }
            top--;
            indexBuffer[outIndex] = pixelStack[top];
            outIndex++;
            pixelCount++;
        }
        // Pads a short or aborted stream with index 0.
        while (outIndex < npix)
        {
            indexBuffer[outIndex] = 0;
            outIndex++;
        }

        // copy the decoded indices into the pixel array, handling interlaced rows
        int pass = 1;
        int inc = 8;
        int interlaceLine = 0;
        // Interlaced rows are stored in four passes: every 8th row from 0, every 8th from 4, every
        // 4th from 2, then every 2nd from 1; for a 10-row frame the stored order is 0, 8, 4, 2, 6,
        // 1, 3, 5, 7, 9.
        for (int row = 0; row < thisFrame.frameHeight; row++)
        {
            int line = row;
            if (thisFrame.interlaced)
            {
                if (interlaceLine >= thisFrame.frameHeight)
                {
                    pass++;
                    switch (pass)
                    {
                    case 2:
                        interlaceLine = 4;
                        break;
                    case 3:
                        interlaceLine = 2;
                        inc = 4;
                        break;
                    case 4:
                        interlaceLine = 1;
                        inc = 2;
                        break;
                    default:
                        break;
                    }
                }
                line = interlaceLine;
                interlaceLine += inc;
            }
            line += thisFrame.top;
            // Rows below the canvas are dropped, and the next check clips columns at the right
            // edge of the canvas row.
            if (line < height)
            {
                int lineStart = line * width;
                int dx = thisFrame.left + lineStart;
                int dlim = thisFrame.frameWidth + dx;
                if (lineStart + width < dlim)
                {
                    dlim = lineStart + width;
                }
                int sx = thisFrame.frameWidth * row;
                while (dx < dlim)
                {
                    int colorIndex = indexBuffer[sx] & 0xFF;
                    sx++;
                    int color = activeColorTable[colorIndex];
                    // Zero pixels leave the canvas underneath visible.
                    if (color != 0)
                    {
                        pixels[dx] = color;
                    }
                    dx++;
                }
            }
        }

        // Order matters: the old bitmap contents are saved into restoreBitmap before the new
        // canvas overwrites frameBitmap.
        frameBitmap.getPixels(savedPixels, 0, width, 0, 0, width, height);
        restoreBitmap.setPixels(savedPixels, 0, width, 0, 0, width, height);
        frameBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Puts back the table entry cleared above, since the table is shared with later frames.
        if (frame.transparent)
        {
            activeColorTable[frame.transparentIndex] = savedColor;
        }
        return frameBitmap;
    }

    private void readContents()
    {
        boolean done = false;
        while (!done && !hasError())
        {
            // GIF block introducers: 33 an extension, 44 an image descriptor, 59 the trailer; any
            // other byte sets the error status.
            switch (readByte())
            {
            case 33:
                switch (readByte())
                {
                // Extension labels: 1 plain text, 249 graphic control, 254 comment, 255
                // application; all except graphic control and the looping application block are
                // skipped.
                case 1:
                    skipBlocks();
                    break;
                case 249:
                    // A graphic control block starts the GifFrame that the next image descriptor
                    // completes.
                    currentFrame = new GifFrame();
                    readByte();
                    int packed = readByte();
                    // Disposal is bits 2 to 4 of the packed byte; 0, unspecified, is treated as
                    // method 1.
                    currentFrame.disposalMethod = ((packed & 0x1C) >> 2);
                    if (currentFrame.disposalMethod == 0) {
                        currentFrame.disposalMethod = 1;
                    }
                    boolean bool = true;
                    if ((packed & 0x1) == 0) {
                        bool = false;
                    }
                    currentFrame.transparent = bool;
                    // GIF delays are in hundredths of a second, so multiplying by 10 gives
                    // milliseconds, e.g. 5 becomes 50.
                    currentFrame.delay = (readShort() * 10);
                    currentFrame.transparentIndex = readByte();
                    readByte();
                    break;
                case 254:
                    skipBlocks();
                    break;
                case 255:
                    readBlock();
                    String app = "";
                    // The first 11 bytes of the block are the application identifier and
                    // authentication code.
                    for (int i = 0; i < 11; i++) {
                        app = app + (char)blockBuffer[i];
                    }
                    if (app.equals("NETSCAPE2.0")) {
                        readNetscapeExt();
                    } else {
                        skipBlocks();
                    }
                    break;
                default:
                    skipBlocks();
                    break;
                }
                break;
            case 44:
                // An image with no preceding graphic control block gets a default frame with delay
                // 0 and disposal 0, so no disposal is applied after it.
                if (currentFrame == null)
                {
                    currentFrame = new GifFrame();
                }
                currentFrame.left = readShort();
                currentFrame.top = readShort();
                currentFrame.frameWidth = readShort();
                currentFrame.frameHeight = readShort();
                // The product is computed as a long so a size past the int range is caught instead
                // of wrapping; hasError also catches a truncated descriptor.
                if (hasError()
                        || (long)currentFrame.frameWidth * currentFrame.frameHeight > Integer.MAX_VALUE)
                {
                    status = 1;
                    break;
                }
                int flags = readByte();
                lctFlag = ((flags & 0x80) != 0);
                // Local table size is 2 to the power of the low three bits plus one, e.g. 7 gives
                // 256 entries.
                lctSize = ((int)Math.pow(2.0D, (flags & 0x7) + 1));
                currentFrame.interlaced = ((flags & 0x40) != 0);
                if (lctFlag) {
                    currentFrame.localColorTable = readColorTable(lctSize);
                } else {
                    currentFrame.localColorTable = null;
                }
                // Only the offset of the compressed data is kept; readByte and skipBlocks step
                // over it, and getNextFrame decodes it later.
                currentFrame.bufferPosition = buffer.position();
                readByte();
                skipBlocks();
                // A frame that hit an error is not added, so frameCount counts only fully read
                // frames.
                if (!hasError())
                {
                    frameCount += 1;
                    frames.add(currentFrame);
                    currentFrame = null;
                }
                break;
            case 59:
                done = true;
                break;
            default:
                status = 1;
                break;
            }
        }
    }

    private void readHeader()
    {
        String str = "";
        for (int j = 0; j < 6; j++) {
            // Six bytes hold the signature and version; only the "GIF" prefix is checked.
            str = str + (char)readByte();
        }
        if (!str.startsWith("GIF"))
        {
            status = 1;
            return;
        }
        // These reads are little-endian because read sets that byte order, matching the GIF
        // format.
        width = readShort();
        height = readShort();
        if (hasError() || (width <= 0) || (height <= 0) || ((long)width * height > Integer.MAX_VALUE))
        {
            status = 1;
            return;
        }

        int i = readByte();
        gctFlag = ((i & 0x80) != 0);
        // Global table size is 2 shifted left by the low three bits, e.g. 7 gives 256 entries, the
        // same as the local-table formula.
        gctSize = (2 << (i & 0x7));
        bgIndex = readByte();
        pixelAspect = readByte();
        // Working arrays and both bitmaps cover the whole canvas at RGB_565; on OutOfMemoryError
        // they are allocated again at half width and height, e.g. 400x300 becomes 200x150.
        try
        {
            pixelBuffer = new byte[width * height];
            currentPixels = new int[width * height];
            savedPixels = new int[width * height];
            restoreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
            width = width / 2;
            height = height / 2;
            pixelBuffer = new byte[width * height];
            currentPixels = new int[width * height];
            savedPixels = new int[width * height];
            restoreBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        if ((gctFlag) && (!hasError()))
        {
            gct = readColorTable(gctSize);
            if (gct != null)
            {
                // The table always has 256 slots, so any header byte value indexes it.
                bgColor = gct[bgIndex];
            }
        }
    }

    private void readNetscapeExt()
    {
        do
        {
            readBlock();
            if (blockBuffer[0] == 1) {
                // Sub-block id 1 carries the loop count as a little-endian 16-bit value, e.g.
                // bytes 1, 5, 0 give 5.
                loopCount = ((blockBuffer[1] & 0xFF) | (blockBuffer[2] & 0xFF) << 8);
            }
        } while ((blockSize > 0) && (!hasError()));
    }

    public final int read(byte[] data)
    {
        // All parsing state is reset, so one decoder can read several streams in turn.
        status = 0;
        frameCount = 0;
        frameIndex = -1;
        frames = new ArrayList<>();
        gct = null;
        if (data != null)
        {
            buffer = ByteBuffer.wrap(data);
            buffer.rewind();
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            readHeader();
            if (!hasError())
            {
                readContents();
                if (frameCount < 0)
                {
                    status = 1;
                }
            }
        }
        else
        {
            // Null input gives status 2 and leaves the previous buffer and bitmaps in place.
            status = 2;
        }
        return status;
    }

    private boolean hasError()
    {
        return status != 0;
    }

    private int readByte()
    {
        int i;
        try
        {
            // Masking yields 0 to 255; a read past the end sets status 1 and returns 0, so callers
            // carry on and check hasError.
            i = buffer.get() & 0xFF;
        }
        catch (Exception localException)
        {
            status = 1;
            i = 0;
        }
        return i;
    }

    private int readShort()
    {
        int i;
        try
        {
            i = buffer.getShort() & 0xFFFF;
        }
        catch (Exception localException)
        {
            status = 1;
            i = 0;
        }
        return i;
    }

    private int readBlock()
    {
        // Reads a length byte, then that many bytes into blockBuffer; a length of 0 is the block
        // terminator and returns 0.
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try
            {
                while (n < blockSize)
                {
                    int count = blockSize - n;
                    // ByteBuffer.get either fills the whole count or throws, so the loop runs at
                    // most once per block.
                    buffer.get(blockBuffer, n, count);
                    n += count;
                }
            }
            catch (Exception localException)
            {
                status = 1;
            }
        }
        return n;
    }

    private int[] readColorTable(int ncolors)
    {
        // Each entry is three bytes, red, green and blue; the result always has 256 slots, and
        // unused ones stay 0.
        byte[] colors = new byte[ncolors * 3];
        int[] table;
        try
        {
            buffer.get(colors);
            table = new int[256];
        }
        catch (BufferUnderflowException e)
        {
            status = 1;
            return null;
        }
        int i = 0;
        int j = 0;
        while (i < ncolors)
        {
            try
            {
                int r = colors[j] & 0xFF;
                int g = colors[j + 1] & 0xFF;
                int b = colors[j + 2] & 0xFF;
                j += 3;
                // Packs an opaque ARGB colour, e.g. r 0x12, g 0x34, b 0x56 give 0xFF123456.
                table[i] = (g << 8) | (r << 16 | 0xFF000000) | b;
                i++;
            }
            catch (BufferUnderflowException e)
            {
                status = 1;
                return table;
            }
        }
        return table;
    }

    private void skipBlocks()
    {
        // Skips sub-blocks up to and including the zero-length terminator.
        do
        {
            readBlock();
        } while ((blockSize > 0) && (!hasError()));
    }

    /**
     * Per-image record filled by readContents and read by getNextFrame; bufferPosition is the
     * offset of its LZW minimum code size byte.
     */
    private static final class GifFrame
    {
        public int left;
        public int top;
        public int frameWidth;
        public int frameHeight;
        public boolean interlaced;
        public boolean transparent;
        public int disposalMethod;
        public int transparentIndex;
        public int delay;
        public int bufferPosition;
        public int[] localColorTable;
    }
}
