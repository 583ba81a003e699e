/*
 * Holds a fixed set of byte blocks, filled one at a time, and expands them into a scaled byte
 * matrix. The index starts at -1, so advance must be called before the first currentBlock.
 * buildMatrix repeats each block's row height times and stores the rows bottom-up: with 2 blocks
 * and height 3, block 0 fills rows 5, 4 and 3.
 */
package unnamed;

public final class ByteMatrixBuilder {
   private final ByteBlock[] blocks;
   private final int blockCount;
   private final int width;
   private int currentIndex;

   ByteMatrixBuilder(int blockCount, int height) {
      this.blocks = new ByteBlock[blockCount];

      int length = this.blocks.length;
      for(int i = 0; i < length; ++i) {
         this.blocks[i] = new ByteBlock((height + 4) * 17 + 1);
      }

      this.width = height * 17;
      this.blockCount = blockCount;
      this.currentIndex = -1;
   }

   ByteBlock currentBlock() {
      return this.blocks[this.currentIndex];
   }

   void advance() {
      ++this.currentIndex;
   }

   public byte[][] buildMatrix(int width, int height) {
      byte[][] result = new byte[this.blockCount * height][width * this.width];
      int row = 0;

      for(int rowCount = this.blockCount * height; row < rowCount; ++row) {
         result[rowCount - row - 1] = this.blocks[row / height].getBytes(width);
      }

      return result;
   }
}
