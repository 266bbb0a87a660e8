/*
 * Holds a row-major 3x3 matrix, m[row * 3 + col], built by the set methods and composed by
 * multiply. A diagonal flag, set only by setIdentity and setScale, lets transform skip
 * off-diagonal terms.
 */
package net.elrero.undermod;

public class Matrix3 extends VectorTransform {
	private double[] m;
	/**
	 * Any method that writes off-diagonal entries must clear this, or transform would ignore them.
	 */
	private boolean diagonal;

	public Matrix3() {
		this.m = new double[9];
		this.diagonal = false;
	}

	public Matrix3(Matrix3 v) {
		this.m = new double[9];
		this.diagonal = false;
		this.set(v);
	}

	public Matrix3(double[] v) {
		this.m = new double[9];
		this.diagonal = false;
		this.set(v);
	}

	public Matrix3 set(Matrix3 v) {
		this.set(v.m);
		// set(double[]) just cleared the flag, so it is restored from the source afterwards.
		this.diagonal = v.diagonal;
		return this;
	}

	public Matrix3 set(double[] v) {
		for (int i = 0; i < 9; ++i) {
			this.m[i] = v[i];
		}

		this.diagonal = false;
		return this;
	}

	public Matrix3 setIdentity() {
		this.m[0] = 1.0D;
		this.m[1] = 0.0D;
		this.m[2] = 0.0D;
		this.m[3] = 0.0D;
		this.m[4] = 1.0D;
		this.m[5] = 0.0D;
		this.m[6] = 0.0D;
		this.m[7] = 0.0D;
		this.m[8] = 1.0D;
		this.diagonal = true;
		return this;
	}

	public Matrix3 setScale(double x, double y, double z) {
		this.m[0] = x;
		this.m[1] = 0.0D;
		this.m[2] = 0.0D;
		this.m[3] = 0.0D;
		this.m[4] = y;
		this.m[5] = 0.0D;
		this.m[6] = 0.0D;
		this.m[7] = 0.0D;
		this.m[8] = z;
		this.diagonal = true;
		return this;
	}

	public Matrix3 setRotationX(double theta) {
		double sin_t = Math.sin(theta);
		double cos_t = Math.cos(theta);
		this.m[0] = 1.0D;
		this.m[1] = 0.0D;
		this.m[2] = 0.0D;
		this.m[3] = 0.0D;
		this.m[4] = cos_t;
		// Right-handed rotation: theta pi/2 maps (0, 1, 0) to (0, cos*1, sin*1) = (0, 0, 1).
		this.m[5] = -sin_t;
		this.m[6] = 0.0D;
		this.m[7] = sin_t;
		this.m[8] = cos_t;
		this.diagonal = false;
		return this;
	}

	public Matrix3 setRotationY(double theta) {
		double sin_t = Math.sin(theta);
		double cos_t = Math.cos(theta);
		this.m[0] = cos_t;
		this.m[1] = 0.0D;
		this.m[2] = sin_t;
		this.m[3] = 0.0D;
		this.m[4] = 1.0D;
		this.m[5] = 0.0D;
		this.m[6] = -sin_t;
		this.m[7] = 0.0D;
		this.m[8] = cos_t;
		this.diagonal = false;
		return this;
	}

	public Matrix3 setRotationZ(double theta) {
		double sin_t = Math.sin(theta);
		double cos_t = Math.cos(theta);
		this.m[0] = cos_t;
		this.m[1] = -sin_t;
		this.m[2] = 0.0D;
		this.m[3] = sin_t;
		this.m[4] = cos_t;
		this.m[5] = 0.0D;
		this.m[6] = 0.0D;
		this.m[7] = 0.0D;
		this.m[8] = 1.0D;
		this.diagonal = false;
		return this;
	}

	public Matrix3 setAxisAngle(MutableVector a, double theta) {
		// Normalizes a new vector built from a before using the unit-axis formula below.
		return this.setAxisAngleNormalized((new MutableVector(a)).normalize(), theta);
	}

	/**
	 * Rodrigues' rotation matrix; the axis components are taken as given, so a non-unit axis skews
	 * the result.
	 */
	public Matrix3 setAxisAngleNormalized(MutableVector a, double theta) {
		double sin_t = Math.sin(theta);
		double cos_t = Math.cos(theta);
		double cos_t_inv = 1.0D - cos_t;
		double xx = a.getVecX() * a.getVecX();
		double yy = a.getVecY() * a.getVecY();
		double zz = a.getVecZ() * a.getVecZ();
		// Diagonal entries; at theta 0 they become xx + 1 - xx = 1, giving identity.
		this.m[0] = xx + (1.0D - xx) * cos_t;
		this.m[1] = a.getVecX() * a.getVecY() * cos_t_inv - a.getVecZ() * sin_t;
		this.m[2] = a.getVecX() * a.getVecZ() * cos_t_inv + a.getVecY() * sin_t;
		this.m[3] = a.getVecX() * a.getVecY() * cos_t_inv + a.getVecZ() * sin_t;
		this.m[4] = yy + (1.0D - yy) * cos_t;
		this.m[5] = a.getVecY() * a.getVecZ() * cos_t_inv - a.getVecX() * sin_t;
		this.m[6] = a.getVecX() * a.getVecZ() * cos_t_inv - a.getVecY() * sin_t;
		this.m[7] = a.getVecY() * a.getVecZ() * cos_t_inv + a.getVecX() * sin_t;
		this.m[8] = zz + (1.0D - zz) * cos_t;
		this.diagonal = false;
		return this;
	}

	/**
	 * Rotates point by the Y rotation, then composes a rotation about that rotated point as axis;
	 * since multiply premultiplies, the Y rotation applies first.
	 */
	public Matrix3 rotateAboutPoint(double angle, MutableVector point, double yaw) {
		this.setRotationY(angle);
		MutableVector worldP = this.transform(new MutableVector(point));
		this.multiply((new Matrix3()).setAxisAngleNormalized(worldP, yaw));
		return this;
	}

	public Matrix3 unrotateAboutPoint(double angle, MutableVector point, double yaw) {
		// Used only to rotate point into worldP; the next set call overwrites the matrix.
		this.setRotationY(angle);
		MutableVector worldP = this.transform(new MutableVector(point));
		this.setAxisAngleNormalized(worldP, -yaw);
		// Composes the inverse steps in reverse order: the axis rotation by -yaw first, then the Y
		// rotation by -angle.
		this.multiply((new Matrix3()).setRotationY(-angle));
		return this;
	}

	public Matrix3 multiply(Matrix3 v) {
		// A fresh array is needed because every entry of this.m is still read while products are
		// formed.
		double[] tmp = new double[9];

		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 3; ++j) {
				tmp[i * 3 + j] = 0.0D;

				for (int k = 0; k < 3; ++k) {
					// Computes v times this, so v's transform applies after the current one.
					tmp[i * 3 + j] += v.m[i * 3 + k] * this.m[k * 3 + j];
				}
			}
		}

		this.m = tmp;
		this.diagonal = false;
		return this;
	}

	@Override
	public MutableVector transform(MutableVector result) {
		double x;
		double y;
		double z;
		// Only the three diagonal entries are used; valid while the flag is true.
		if (this.diagonal) {
			x = result.getVecX();
			y = result.getVecY();
			z = result.getVecZ();
			result.setVecX(this.m[0] * x);
			result.setVecY(this.m[4] * y);
			result.setVecZ(this.m[8] * z);
			return result;
		} else {
			// All three rows are computed from the original components before any setter writes
			// back.
			x = this.m[0] * result.getVecX() + this.m[1] * result.getVecY() + this.m[2] * result.getVecZ();
			y = this.m[3] * result.getVecX() + this.m[4] * result.getVecY() + this.m[5] * result.getVecZ();
			z = this.m[6] * result.getVecX() + this.m[7] * result.getVecY() + this.m[8] * result.getVecZ();
			result.setVecX(x);
			result.setVecY(y);
			result.setVecZ(z);
			return result;
		}
	}

	@Override
	public String toString() {
		return this.m[0] + ", " + this.m[1] + ", " + this.m[2] + "\n" + this.m[3] + ", " + this.m[4] + ", " + this.m[5] + "\n" + this.m[6] + ", " + this.m[7] + ", " + this.m[8];
	}
}
