#version 150
// Particle: moves each corner from the particle centre by size along the camera-facing angle.
in vec3 in_Position;
in vec2 in_Radial;
in vec2 in_UV;
in vec3 in_Color;
in float in_Alpha;
uniform mat4 uni_VP;
uniform vec3 uni_right, uni_up;
out vec4 v_Color;
out vec2 v_UV;
void main() {
    v_Color = vec4(in_Color, in_Alpha);
    v_UV = in_UV;
    gl_Position = uni_VP * vec4(in_Position + in_Radial.y * (cos(in_Radial.x) * uni_right + sin(in_Radial.x) * uni_up), 1.0);
}
